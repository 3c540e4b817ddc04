package com.nordetix.livewp.control;

public class TouchProgramsControl {

	/**
	 * Keys of the programs that EffectProgramsControl keeps one of each.
	 */
	public static class ProgramCacheType {
		public static final String TOUCHEFFECTTYPE = "toucheffecttype";
	}
}
