/*
 * Builds the renderable programs of one wallpaper from its stored configuration. putProgramData
 * reads and parses the wallpaper's top-level config. For each listed entry it calls getProgram,
 * which loads that entry's own JSON file, picks a BaseProgram subclass by the numeric type, and
 * hands both to the matching init method. The finished program then goes into the
 * EffectProgramsControl, either the regular list or the touch-effect cache. The init methods are
 * overloads chosen by the static type of the parsed attribute object, and each fills in the
 * program only when the attribute is non-null and the program is of the expected class.
 */
package com.nordetix.livewp.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.nordetix.livewp.bean.AlphaChangeAttr;
import com.nordetix.livewp.bean.DrawBitmapAttr;
import com.nordetix.livewp.bean.MoveBitmapAttr;
import com.nordetix.livewp.bean.MoveControlAttr;
import com.nordetix.livewp.bean.MoveGifAttr;
import com.nordetix.livewp.bean.ParticlesAttr;
import com.nordetix.livewp.bean.ProgramConfig;
import com.nordetix.livewp.control.EffectProgramsControl;
import com.nordetix.livewp.control.TouchProgramsControl;
import com.nordetix.livewp.data.MoveControlDataArray;
import com.nordetix.livewp.data.PicMoveData;
import com.nordetix.livewp.program.AlphaChangeProgram;
import com.nordetix.livewp.program.BaseProgram;
import com.nordetix.livewp.program.DrawBitmapProgram;
import com.nordetix.livewp.program.MoveBitmapProgram;
import com.nordetix.livewp.program.MoveControlProgram;
import com.nordetix.livewp.program.MoveGifProgram;
import com.nordetix.livewp.program.ParticleShaderProgram;
import com.nordetix.livewp.program.edit.AllScreenParticleProgram;
import com.nordetix.livewp.program.edit.MoveParticleProgram;
import com.nordetix.livewp.utils.GsonUtil;
import com.nordetix.livewp.utils.WindowScaleUtil;
import com.nordetix.livewp.utils.op.ConfigUtil;
import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.utils.op.OpenGLUtils;
import com.nordetix.livewp.utils.op.RectUtil;

import java.util.ArrayList;

public class ProgramManager {


    /**
     * wallpaperName and isDownload pass straight through to select where ConfigUtil reads files
     * from, while isEncrypt is only used for the top-level config. Both exception handlers only
     * print the trace, so a failure on one entry ends the loop: programs already added stay in
     * effectProgramsControl, the remaining entries are skipped, and nothing is reported to the
     * caller.
     */
    public static void putProgramData(Context mContext,EffectProgramsControl effectProgramsControl,String wallpaperName,int isDownload,boolean isEncrypt){
        try {
           //将配置文件读出到字符串中
            final String json = ConfigUtil.getConfig(mContext, wallpaperName, isDownload, isEncrypt);

            //将配置文件字符串转化为实体类
            final ProgramConfig programConfig = (ProgramConfig) GsonUtil.jsonToBean(json,ProgramConfig.class);
            //将实体类转化为相对应的Program放进缓存区
            if(programConfig == null){
                // An unparsable or empty config yields null here, and nothing is added.
                return;
            }else{

                ArrayList<ProgramConfig.ProgramConfigAttr> programConfigList = programConfig.getProgramConfigList();
                if(programConfigList == null)
                    return;
                // Entries are handled in list order, so the order of the add calls, and so of the
                // programs in the control, follows the config.
                for(int i = 0; i < programConfigList.size(); i++){
                    ProgramConfig.ProgramConfigAttr programConfigAttr = programConfigList.get(i);
                    int programType = programConfigAttr.getProgramType();
                    // A type with no case in getProgram still returns a program, so every entry
                    // that is reached adds something.
                    BaseProgram program = getProgram(mContext, programType, wallpaperName,programConfigAttr.getFilename(),isDownload);
                    // types from 100 up are touch effects, kept apart from the regular programs
                    if(programType >= 100) {
                        // Of the defined types only MOVEPARTICLE_TYPE (100) reaches this branch,
                        // so move-particle programs land here while types 0 to 8 go to addProgram.
                        effectProgramsControl.addAloneProgram(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, program);
                    }else{
                        effectProgramsControl.addProgram(program);
                    }

                }
            }
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Each handled case reads the entry's own JSON through ConfigUtil.getProgramJson with the last
     * argument false, parses it into the attribute class for that type, replaces p with a new
     * program and initialises it. If parsing yields null, the init methods skip their work and the
     * freshly constructed program is still returned. Exceptions from reading or loading propagate
     * to the caller.
     */
    public static BaseProgram getProgram(Context context,int programType,String wallpaperName,String name,int isDownload) throws Resources.NotFoundException, Exception {
        // Types without a case, such as 4 and 5, return this DrawBitmapProgram with no
        // texture, vertices or attributes set.
        BaseProgram p = new DrawBitmapProgram(context);

        switch (programType) {
            case ProgramType.DRAWBITMAP_TYPE:
                final String drawbitmapjson = ConfigUtil.getProgramJson(context, wallpaperName, name, isDownload,false);
                DrawBitmapAttr drawBitmapAttr = (DrawBitmapAttr) GsonUtil.jsonToBean(drawbitmapjson, DrawBitmapAttr.class);
                p = new DrawBitmapProgram(context);
                initProgramData(context, wallpaperName, drawBitmapAttr, p, isDownload);
                break;
            case ProgramType.MOVEBITMAP_TYPE:
                final String movebitmapjson = ConfigUtil.getProgramJson(context, wallpaperName, name, isDownload,false);
                MoveBitmapAttr moveBitmapAttr = (MoveBitmapAttr) GsonUtil.jsonToBean(movebitmapjson, MoveBitmapAttr.class);
                p = new MoveBitmapProgram(context);
                initProgramData(context, wallpaperName, moveBitmapAttr, p, isDownload);
                break;
            case  ProgramType.MOVEGIF_TYPE:
                final String movegifjson = ConfigUtil.getProgramJson(context, wallpaperName, name, isDownload,false);
                MoveGifAttr moveGifAttr = (MoveGifAttr) GsonUtil.jsonToBean(movegifjson, MoveGifAttr.class);
                p = new MoveGifProgram(context);
                initProgramData(context,wallpaperName,moveGifAttr,p,isDownload);
                break;
            case  ProgramType.PARTICLE_TYPE:
            // Both particle types share ParticlesAttr parsing and differ only in the program class
            // chosen below.
            case ProgramType.MOVEPARTICLE_TYPE:
                final String particlejson = ConfigUtil.getProgramJson(context, wallpaperName, name, isDownload,false);
                ParticlesAttr particlesAttr = (ParticlesAttr) GsonUtil.jsonToBean(particlejson, ParticlesAttr.class);
                // Since p is typed BaseProgram, the ParticlesAttr overload of initProgramData runs
                // for both classes; its texture and particle setup applies only when p is a
                // ParticleShaderProgram.
                p = programType == ProgramType.PARTICLE_TYPE ? new ParticleShaderProgram(context) : new MoveParticleProgram(context);
                initProgramData(context,wallpaperName,particlesAttr,p,isDownload);
                break;
            case  ProgramType.ALLSCREENPARTICLE_TYPE:
                final String allscreenjson = ConfigUtil.getProgramJson(context, wallpaperName, name, isDownload,false);
                ParticlesAttr allscreentAttr = (ParticlesAttr) GsonUtil.jsonToBean(allscreenjson, ParticlesAttr.class);
                p = new AllScreenParticleProgram(context);
                // Full-screen particles use initPartProgramData, which passes the whole attr and
                // the file location to the program itself instead of setting texture data here.
                initPartProgramData(context, wallpaperName, allscreentAttr, p,isDownload);
                break;
            case ProgramType.ALPHACHANGE_TYPE:
                final String alphachangejson = ConfigUtil.getProgramJson(context, wallpaperName, name, isDownload,false);
                AlphaChangeAttr alphaChangeAttr = (AlphaChangeAttr)GsonUtil.jsonToBean(alphachangejson,AlphaChangeAttr.class);
                p = new AlphaChangeProgram(context);
                initProgramData(context,wallpaperName,alphaChangeAttr,p,isDownload);
                break;
            case ProgramType.MOVECONTROL_TYPE:
                final String moveControljson = ConfigUtil.getProgramJson(context, wallpaperName, name, isDownload,false);
                MoveControlAttr moveControlAttr = (MoveControlAttr)GsonUtil.jsonToBean(moveControljson,MoveControlAttr.class);
                p = new MoveControlProgram(context);
                initMoveControlProgramData(context,wallpaperName,moveControlAttr,p,isDownload);
                break;
            default:
                break;
        }
        return p;
    }



    /**
     * Unlike the other overloads, this one configures the program through initProgram with the
     * attr rather than setExportAttr. The bitmap is loaded before the type check, so it is loaded
     * even when p is not a DrawBitmapProgram.
     */
    public static BaseProgram initProgramData(Context context, String wallpaperName, DrawBitmapAttr drawBitmapAttr,
                                             BaseProgram p,int isDownload){
        if(p != null && drawBitmapAttr != null){
            Bitmap bitmap = ConfigUtil.loadBitmap(context, wallpaperName, drawBitmapAttr.getTexture(),isDownload);
            if((p instanceof DrawBitmapProgram)){

                DrawBitmapProgram drawBitmapPrpgram = (DrawBitmapProgram)p;
                drawBitmapPrpgram.initProgram(context, drawBitmapAttr);
                drawBitmapPrpgram.setTexture(bitmap);
                // Vertices are replaced only when a size is given; with width and height both 0 or
                // negative the program keeps the vertices it already has. Sizes and offsets are
                // multiplied by the window scale, e.g. width 200, height 100, left 10 and top 20
                // at scale 1.5 become 300, 150, 15 and 30 before RectUtil turns them into a
                // position rectangle.
                if(drawBitmapAttr.getWidth() > 0 || drawBitmapAttr.getHeight() > 0){
                    float scalerate = WindowScaleUtil.getScale(context);
                    drawBitmapPrpgram.updateVertex(RectUtil.getPositionRect(context, drawBitmapAttr.getWidth() * scalerate, drawBitmapAttr.getHeight() * scalerate, drawBitmapAttr.getToleft() * scalerate, drawBitmapAttr.getTotop() * scalerate));
                }
            }
        }

        return p;
    }

    /**
     * Records the export attributes first, then applies the texture, the optional placement and
     * the alpha settings.
     */
    public static BaseProgram initProgramData(Context context, String wallpaperName, AlphaChangeAttr alphaChangeAttr,
                                              BaseProgram p, int isDownload){
        if(p != null && alphaChangeAttr != null){
            p.setExportAttr(wallpaperName, alphaChangeAttr, isDownload);
            Bitmap bitmap = ConfigUtil.loadBitmap(context,wallpaperName,alphaChangeAttr.getTexture(),isDownload);
            if(p instanceof AlphaChangeProgram){
                AlphaChangeProgram alphaChangeProgram = (AlphaChangeProgram)p;
                alphaChangeProgram.setTexture(bitmap);
                if(alphaChangeAttr.getWidth() > 0 || alphaChangeAttr.getHeight() > 0){
                    float scalerate = WindowScaleUtil.getScale(context);
                    alphaChangeProgram.updateVertex(RectUtil.getPositionRect(context,alphaChangeAttr.getWidth() * scalerate,alphaChangeAttr.getHeight() * scalerate,alphaChangeAttr.getToleft() * scalerate,alphaChangeAttr.getTotop() * scalerate));
                }
                float maxAlphaValue = alphaChangeAttr.getMaxAlphaValue();
                float minAlphaValue = alphaChangeAttr.getMinAlphaValue();
                float alphaIncreate = alphaChangeAttr.getAlphaIncreate();
                float alphaIncreateRate = alphaChangeAttr.getAlphaIncreateRate();
                // Zero means not configured: each setter is skipped for a 0 value, so the program
                // keeps its own value for that field and a config cannot set any of these four to
                // exactly 0.
                if (maxAlphaValue != 0) {
                    alphaChangeProgram.setMaxAlphaValue(maxAlphaValue);
                }
                if (minAlphaValue != 0) {
                    alphaChangeProgram.setMinAlphaValue(minAlphaValue);
                }
                if (alphaIncreate != 0) {
                    alphaChangeProgram.setAlphaIncreate(alphaIncreate);
                }
                if (alphaIncreateRate != 0) {
                    alphaChangeProgram.setAlphaIncreateRate(alphaIncreateRate);
                }
            }
        }
        return p;
    }

    /**
     * Builds one PicMoveData per detail entry, each with its own texture, so a list of n entries
     * loads n bitmaps and passes each to OpenGLUtils.loadTexture. A null list leaves the draw list
     * untouched, while an empty list sets an empty one.
     */
    public static  BaseProgram initProgramData(Context context,String wallpaperName, MoveBitmapAttr moveBitmapAttr, BaseProgram p,
                                               int isDownload){
        if(p != null && moveBitmapAttr != null){
            p.setExportAttr(wallpaperName, moveBitmapAttr, isDownload);
            ArrayList<MoveBitmapAttr.MoveBitmapAttrDetail> picMoveDataList = moveBitmapAttr.getPicMoveData();
            if(picMoveDataList != null && p instanceof MoveBitmapProgram){
                MoveBitmapProgram moveBitmapProgram = (MoveBitmapProgram)p;
                ArrayList<PicMoveData> moveDataList = new ArrayList<>();
                // One scale value is read before the loop and applied to every entry.
                float scalerate = WindowScaleUtil.getScale(context);
                for(int i = 0; i < picMoveDataList.size(); i++){
                    MoveBitmapAttr.MoveBitmapAttrDetail moveBitmapAttrDetail = picMoveDataList.get(i);
                    Bitmap bitmap = ConfigUtil.loadBitmap(context,wallpaperName,moveBitmapAttrDetail.getTexture(),isDownload);
                    PicMoveData picMoveData = new PicMoveData(context,moveBitmapAttrDetail.getWidth(),moveBitmapAttrDetail.getHeight(),moveBitmapAttrDetail.getRectType());
                    picMoveData.setTextureId(OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE));
                    // Movement distances are first multiplied by the window scale, then converted
                    // to GL coordinate units, horizontally by toGLWidth and vertically by
                    // toGLHeight.
                    picMoveData.setMoveHorizontal(CoordinateConvert.toGLWidth(moveBitmapAttrDetail.getMoveHorizontal() * scalerate));
                    picMoveData.setMoveVertical(CoordinateConvert.toGLHeight(moveBitmapAttrDetail.getMoveVertical() * scalerate));
                    picMoveData.initRotate(moveBitmapAttrDetail.getMaxAngle(),
                            moveBitmapAttrDetail.getRotateAngle(), moveBitmapAttrDetail.getRotateAngleIncreate(),
                            moveBitmapAttrDetail.getRotateType());
                    picMoveData.initTranslateX(moveBitmapAttrDetail.getMaxTranslateX(),
                            moveBitmapAttrDetail.getMoveIncreateX());
                    picMoveData.initTranslateY(moveBitmapAttrDetail.getMaxTranslateY(),
                            moveBitmapAttrDetail.getMoveIncreateY());
                    moveDataList.add(picMoveData);
                }
                // The list is handed over only once the loop is done, so the program receives it
                // complete.
                moveBitmapProgram.setDrawList(moveDataList);
            }
        }
        return p;
    }

    /**
     * A MoveGif config carries one GIF instead of a list; its frames, centred rectangle, frame
     * time and a single PicMoveData are set in that order.
     */
    public static BaseProgram initProgramData(Context context,String wallpaperName, MoveGifAttr moveGifAttr,
                                             BaseProgram p,int isDownload){

        if(p != null && moveGifAttr != null){
            p.setExportAttr(wallpaperName, moveGifAttr, isDownload);
            if(p instanceof MoveGifProgram){
                float scalerate = WindowScaleUtil.getScale(context);
                MoveGifProgram moveGifProgram = (MoveGifProgram)p;
                MoveGifAttr.MoveGifAttrDetail gifMoveData = moveGifAttr.getGifMoveData();

                //加载GIF图片帧
                moveGifProgram.loadGifTexture(context, wallpaperName ,gifMoveData.getTexture(),isDownload);
                moveGifProgram.updateVertex(RectUtil.getCenterRect(context, gifMoveData.getWidth(), gifMoveData.getHeight()));
                moveGifProgram.setGifFrameTime(moveGifAttr.getFrameTime());
                //设置GIF移动数据
                PicMoveData picMoveData = new PicMoveData(context,gifMoveData.getWidth(),gifMoveData.getHeight(),0);
                picMoveData.setMoveHorizontal(CoordinateConvert.toGLWidth(gifMoveData.getMoveHorizontal() * scalerate));
                picMoveData.setMoveVertical(CoordinateConvert.toGLHeight(gifMoveData.getMoveVertical() * scalerate));
                picMoveData.initTranslateX(gifMoveData.getMaxTranslateX(), gifMoveData.getMoveIncreateX());
                picMoveData.initTranslateY(gifMoveData.getMaxTranslateY(), gifMoveData.getMoveIncreateY());

                moveGifProgram.setDrawData(picMoveData);
            }
        }
        return p;
    }

    /**
     * setExportAttr runs for any program class, but the texture and particle data are applied only
     * to ParticleShaderProgram instances.
     */
    public static BaseProgram initProgramData(Context context,String wallpaperName, ParticlesAttr particlesAttr,
                                              BaseProgram p,int isDownload){
        if(p != null && particlesAttr != null){
            p.setExportAttr(wallpaperName, particlesAttr, isDownload);
            if(p instanceof ParticleShaderProgram){
                ParticlesAttr.ParticlesDataAttr particlesDataAttr = particlesAttr.getParticlesData();
                Bitmap bitmap = ConfigUtil.loadBitmap(context,wallpaperName,particlesAttr.getTexture(),isDownload);
                ParticleShaderProgram particleShaderProgram = (ParticleShaderProgram)p;
                particleShaderProgram.setTexture(bitmap);
                particleShaderProgram.initParticlesData(particlesDataAttr);

            }
        }
        return p;
    }
    /**
     * getProgram, the only caller in this file, always passes an AllScreenParticleProgram; any
     * other non-null BaseProgram would fail the cast below with a ClassCastException.
     */
    public static BaseProgram initPartProgramData(Context context,String wallpaperName, ParticlesAttr particlesAttr,
                                                   BaseProgram p,int isDownload){
        if(p != null && particlesAttr != null){
            AllScreenParticleProgram allScreenParticleProgram = (AllScreenParticleProgram)p;
            allScreenParticleProgram.initZipProgram(context,wallpaperName,particlesAttr,isDownload);
        }
        return p;
    }

    /**
     * The program gets its data through a MoveControlDataArray, which is filled from the attr and
     * file location before it is attached to the program.
     */
    public static BaseProgram initMoveControlProgramData(Context context,String wallpaperName, MoveControlAttr moveControlAttr, BaseProgram p,
                                                         int isDownload){
        if(p != null && moveControlAttr != null){
            if(p instanceof MoveControlProgram){
                MoveControlProgram moveControlProgram = (MoveControlProgram)p;
                MoveControlDataArray moveControlDataArray = new MoveControlDataArray(context);
                moveControlDataArray.setData(wallpaperName,moveControlAttr,isDownload);
                moveControlProgram.setDataArray(moveControlDataArray);
            }
        }
        return p;
    }

}
