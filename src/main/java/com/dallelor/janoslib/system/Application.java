package com.dallelor.janoslib.system;

/**
 * Holds the running program's assembly.
 */
public class Application {

	private static AssemblyBase _assembly = null;

	public static void init(AssemblyBase assembly) {
		_assembly = assembly;
	}

	/**
	 * @return the NAME of the program's assembly, or null before init
	 */
	public static String getAppName() {
		// NAME is read from AssemblyBase itself; the instance passed only shows that init ran.
		return null == _assembly ? null : AssemblyBase.NAME;
	}
}
