/*
 * Holds shared helpers for the XML loaders.
 */
package com.raltadex.velranex.stroke;

/**
 * Helpers for loading serialised (XML) pen data.
 */
public class SerializeObject {

	/**
	 * Lets a caller stop a long load: loaders check isStop() between elements.
	 */
	public static class StopObject {
		/**
		 * volatile so a stop() from another thread is seen by the loading thread at its next
		 * check.
		 */
		private volatile boolean m_bStop = false;

		public void stop() {
			m_bStop = true;
		}

		public boolean isStop() {
			return m_bStop;
		}
	}
}
