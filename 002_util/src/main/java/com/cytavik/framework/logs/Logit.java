package com.cytavik.framework.logs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The project's own log lines, written through slf4j to the console.
 */
public class Logit {

	/**
	 * All lines log under Logit's own name, not the caller's.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(Logit.class);

	public static void debugLog(String msg) {
		LOG.debug(msg);
	}

	public static void errorLog(String msg, Throwable e) {
		LOG.error(msg, e);
	}

}
