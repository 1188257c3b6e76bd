package com.dallelor.janoslib.system;

/**
 * A program's name, version and release notes, which its subclass sets.
 */
public abstract class AssemblyBase {

	/**
	 * Static, so one set of values is shared by every subclass in the program.
	 */
	protected static String NAME;
	protected static String VERSION;
	protected static String BUILD_TIME;
	protected static ReleaseInfo[] RELEASE_NOTES;
}
