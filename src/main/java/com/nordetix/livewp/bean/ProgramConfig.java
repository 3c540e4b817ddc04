package com.nordetix.livewp.bean;

import java.util.ArrayList;

/**
 * A wallpaper's main config: its programs in draw order.
 */
public class ProgramConfig {
	private ArrayList<ProgramConfigAttr> programConfigList;

	public ArrayList<ProgramConfigAttr> getProgramConfigList() {
		return programConfigList;
	}

	public void setProgramConfigList(ArrayList<ProgramConfigAttr> programConfigList) {
		this.programConfigList = programConfigList;
	}

	public class ProgramConfigAttr {
		// the program's own file
		private String filename;
		// a ProgramType value
		private int programType;

		public String getFilename() {
			return filename;
		}

		public void setFilename(String filename) {
			this.filename = filename;
		}

		public int getProgramType() {
			return programType;
		}

		public void setProgramType(int programType) {
			this.programType = programType;
		}
	}
}
