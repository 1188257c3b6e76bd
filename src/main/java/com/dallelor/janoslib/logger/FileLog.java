/*
 * Writes log lines to a file. Each call opens the file for appending, stamps the line with the
 * local time and the level, and adds a stack trace when a throwable is given. Before each write, a
 * file that has grown past the set size is moved to one .bak copy.
 */
package com.dallelor.janoslib.logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends one time-stamped line per call to a file on the unit's file system, whose root is the
 * working folder.
 */
public class FileLog implements Log {

	private final File _file;
	private final File _backupFile;
	private final long _maxFileSize;

	private FileLog(LogOptions logOptions) {
		String fileName = logOptions._fileName.startsWith("/") ? logOptions._fileName.substring(1) : logOptions._fileName;
		_file = new File(fileName);
		_backupFile = new File(fileName + ".bak");
		// Widened to long before multiplying, so a large KB setting cannot overflow int; 0 leaves
		// rotation off.
		_maxFileSize = logOptions._maxFileSizeInKb * 1024L;
		if (null != _file.getParentFile()) {
			_file.getParentFile().mkdirs();
		}
	}

	public static Log getLog(LogOptions logOptions) {
		return new FileLog(logOptions);
	}

	@Override
	public void debug(String message) {
		write("DEBUG", message, null);
	}

	@Override
	public void info(String message) {
		write("INFO", message, null);
	}

	@Override
	public void error(String message) {
		write("ERROR", message, null);
	}

	@Override
	public void error(Throwable throwable) {
		write("ERROR", String.valueOf(throwable), throwable);
	}

	@Override
	public void error(String message, Throwable throwable) {
		write("ERROR", message, throwable);
	}

	/**
	 * Synchronized, so concurrent callers cannot interleave their lines or a rotation.
	 */
	private synchronized void write(String level, String message, Throwable throwable) {
		try {
			// Example: 64 KB gives 65,536 bytes. A file of 65,537 bytes replaces the earlier .bak,
			// and this line starts a new file.
			if (0 < _maxFileSize && _maxFileSize < _file.length()) {
				_backupFile.delete();
				_file.renameTo(_backupFile);
			}
			try (PrintWriter out = new PrintWriter(new FileWriter(_file, true))) {
				String time = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSS").format(new Date());
				out.println(String.format("%s %s %s", time, level, message));
				if (null != throwable) {
					throwable.printStackTrace(out);
				}
			}
		}
		catch (IOException ex) {
			// An I/O failure is printed to standard error rather than thrown to the caller.
			ex.printStackTrace();
		}
	}
}
