/*
 * Keeps particles in a fixed-size ring of floats in memory and draws them all as GL points in one
 * call. initParticlesData sizes the ring, and drawFrame does nothing before it has been given
 * data. Each drawFrame first emits the particles due for the time that has passed, then uploads
 * the used part of the ring along with the current time and uniforms, so the shader works from
 * each particle's own start time. Subclasses change where particles appear by overriding
 * emitParticle or emit.
 */
package com.nordetix.livewp.program;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.nordetix.livewp.R;
import com.nordetix.livewp.bean.ParticlesAttr;
import com.nordetix.livewp.data.MatrixData;
import com.nordetix.livewp.manager.ProgramType;
import com.nordetix.livewp.utils.WindowScaleUtil;
import com.nordetix.livewp.utils.op.CoordinateConvert;
import com.nordetix.livewp.utils.op.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Textured point-sprite particles. The emitter adds perSecond particles a second at its position;
 * each flies from there along its direction, turned by up to half the angle variance either way
 * and sped up or slowed by up to half the speed variance, falls by its gravity and fades over its
 * life time. The newest maxCount particles are kept.
 */
public class ParticleShaderProgram extends BaseProgram {
	// x, y, z, direction x, y, z, start time
	private static final int FLOATS_PER_PARTICLE = 7;

	protected final Context mContext;
	protected ParticlesAttr.ParticlesDataAttr particlesData;
	private float[] particles = new float[0];
	private FloatBuffer particleBuffer;
	private int maxCount;
	private int particleCount;
	/**
	 * Slot that the next particle is written to; it wraps to 0 after maxCount - 1, so the oldest
	 * particle is overwritten first.
	 */
	private int nextParticle;
	private int textureId = -1;
	private final long startTime = System.nanoTime();
	/**
	 * Starts at 0, the same moment as startTime, so the first emit covers all the time since
	 * construction.
	 */
	private float lastEmitTime;
	/**
	 * Fraction of a particle left over from the last emit, carried forward so that low rates still
	 * emit: 30 a second at 60 frames a second gives 0.5 per frame, so one particle every second
	 * frame.
	 */
	private float emitRemainder;
	private final MatrixData matrixData = new MatrixData();

	private final int uMatrixLocation;
	private final int uTimeLocation;
	private final int uPointSizeLocation;
	private final int uLifeTimeLocation;
	private final int uGravityLocation;
	private final int uTextureLocation;
	private final int aPositionLocation;
	private final int aDirectionLocation;
	private final int aStartTimeLocation;

	public ParticleShaderProgram(Context context) {
		super(context, R.raw.vertex_shader_particle, R.raw.fragment_shader_particle);
		mContext = context;
		// additive blending: overlapping particles glow
		sfactor = GLES20.GL_ONE;
		dfactor = GLES20.GL_ONE;
		uMatrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
		uTimeLocation = GLES20.glGetUniformLocation(program, "u_Time");
		uPointSizeLocation = GLES20.glGetUniformLocation(program, "u_PointSize");
		uLifeTimeLocation = GLES20.glGetUniformLocation(program, "u_LifeTime");
		uGravityLocation = GLES20.glGetUniformLocation(program, "u_Gravity");
		uTextureLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
		aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
		aDirectionLocation = GLES20.glGetAttribLocation(program, "a_Direction");
		aStartTimeLocation = GLES20.glGetAttribLocation(program, "a_StartTime");
	}

	public void setTexture(Bitmap bitmap) {
		textureId = OpenGLUtils.loadTexture(bitmap, OpenGLUtils.NO_TEXTURE);
	}

	@Override
	public int getProgramType() {
		return ProgramType.PARTICLE_TYPE;
	}

	public void initParticlesData(ParticlesAttr.ParticlesDataAttr particlesData) {
		if (particlesData == null) {
			return;
		}
		this.particlesData = particlesData;
		maxCount = particlesData.getMaxCount();
		// Rebuilding the arrays drops all live particles; a maxCount of 0 leaves an empty ring
		// that addParticle refuses to write to.
		particles = new float[maxCount * FLOATS_PER_PARTICLE];
		// Direct memory in native byte order, 4 bytes a float, as glVertexAttribPointer reads it.
		particleBuffer = ByteBuffer.allocateDirect(particles.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		particleCount = 0;
		nextParticle = 0;
	}

	/**
	 * Seconds since the program was made.
	 */
	protected float currentTime() {
		return (System.nanoTime() - startTime) / 1E09f;
	}

	/**
	 * Adds the particles due since the last call.
	 */
	protected void emit(float time) {
		float due = particlesData.getPerSecond() * (time - lastEmitTime) + emitRemainder;
		lastEmitTime = time;
		int count = (int) due;
		emitRemainder = due - count;
		for (int i = 0; i < count; i++) {
			emitParticle(time);
		}
	}

	/**
	 * One particle at the emitter's position.
	 */
	protected void emitParticle(float time) {
		float scale = WindowScaleUtil.getScale(mContext);
		addParticle(CoordinateConvert.toGLX(particlesData.getPositionX() * scale),
				CoordinateConvert.toGLY(particlesData.getPositionY() * scale), time);
	}

	protected void addParticle(float x, float y, float time) {
		// Guards the modulo below against division by zero.
		if (maxCount == 0) {
			return;
		}
		// The angle in degrees lies in [-variance/2, variance/2): a variance of 40 turns the
		// direction up to 20 degrees either way.
		double angle = Math.toRadians((baseRandom.nextFloat() - 0.5f) * particlesData.getAngleVariance());
		// A speed variance of 0.5 scales the direction by a factor in [0.75, 1.25).
		float speed = 1f + (baseRandom.nextFloat() - 0.5f) * particlesData.getSpeedVariance();
		float dx = particlesData.getDirectionX();
		float dy = particlesData.getDirectionY();
		int offset = nextParticle * FLOATS_PER_PARTICLE;
		particles[offset] = x;
		particles[offset + 1] = y;
		particles[offset + 2] = 0;
		particles[offset + 3] = (float) (dx * Math.cos(angle) - dy * Math.sin(angle)) * speed;
		particles[offset + 4] = (float) (dx * Math.sin(angle) + dy * Math.cos(angle)) * speed;
		particles[offset + 5] = 0;
		particles[offset + 6] = time;
		nextParticle = (nextParticle + 1) % maxCount;
		particleCount = Math.min(particleCount + 1, maxCount);
	}

	@Override
	public void drawFrame() {
		if (particlesData == null) {
			return;
		}
		float time = currentTime();
		// Emits before the empty check, so a freshly started effect gets its first particles in
		// this frame.
		emit(time);
		if (particleCount == 0) {
			return;
		}
		GLES20.glBlendFunc(sfactor, dfactor);
		useProgram();
		GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrixData.getFinalMatrix(), 0);
		GLES20.glUniform1f(uTimeLocation, time);
		GLES20.glUniform1f(uPointSizeLocation, particlesData.getPointSize());
		GLES20.glUniform1f(uLifeTimeLocation, particlesData.getLifeTime());
		GLES20.glUniform1f(uGravityLocation, particlesData.getGravity());
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(uTextureLocation, 0);
		particleBuffer.position(0);
		// Only the used part of the ring is copied; slot order after wrapping doesn't matter
		// because each particle carries its own start time.
		particleBuffer.put(particles, 0, particleCount * FLOATS_PER_PARTICLE);
		int stride = FLOATS_PER_PARTICLE * 4;
		particleBuffer.position(0);
		// Each attribute reads from the buffer's current position with a 28-byte stride, so
		// positions 0, 3 and 6 pick out the position, direction and start time of every slot.
		GLES20.glVertexAttribPointer(aPositionLocation, 3, GLES20.GL_FLOAT, false, stride, particleBuffer);
		GLES20.glEnableVertexAttribArray(aPositionLocation);
		particleBuffer.position(3);
		GLES20.glVertexAttribPointer(aDirectionLocation, 3, GLES20.GL_FLOAT, false, stride, particleBuffer);
		GLES20.glEnableVertexAttribArray(aDirectionLocation);
		particleBuffer.position(6);
		GLES20.glVertexAttribPointer(aStartTimeLocation, 1, GLES20.GL_FLOAT, false, stride, particleBuffer);
		GLES20.glEnableVertexAttribArray(aStartTimeLocation);
		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particleCount);
	}

	@Override
	public void initMatrix(float ratio) {
		// x spans -ratio to ratio and y spans -1 to 1, the ranges CoordinateConvert produces, so
		// converted screen points land at their screen positions; the camera at z 3 keeps z 0
		// between near 1 and far 10.
		matrixData.setProjectOrtho(-ratio, ratio, -1, 1, 1, 10);
		matrixData.setCamera(0, 0, 3, 0, 0, 0, 0, 1.0f, 0.0f);
	}
}
