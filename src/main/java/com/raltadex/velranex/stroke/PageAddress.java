package com.raltadex.velranex.stroke;

/**
 * 点阵纸页地址 segment.shelf.book.page; the 64-bit form holds 16 bits for each part, segment
 * highest.
 */
public class PageAddress {
	private int m_nSegment;
	private int m_nShelf;
	private int m_nBook;
	private int m_nPage;

	public PageAddress(long address) {
		m_nSegment = (int) ((address >> 48) & 0xFFFF);
		m_nShelf = (int) ((address >> 32) & 0xFFFF);
		m_nBook = (int) ((address >> 16) & 0xFFFF);
		m_nPage = (int) (address & 0xFFFF);
	}

	/** "segment.shelf.book.page", as the pen reports it */
	public PageAddress(String address) {
		String[] parts = address.split("\\.");
		int[] v = new int[4];
		for (int i = 0; i < 4 && i < parts.length; i++) {
			try {
				v[i] = Integer.parseInt(parts[i].trim());
			} catch (NumberFormatException e) {
				v[i] = 0;
			}
		}
		m_nSegment = v[0];
		m_nShelf = v[1];
		m_nBook = v[2];
		m_nPage = v[3];
	}

	public int getSegment() {
		return m_nSegment;
	}

	public int getShelf() {
		return m_nShelf;
	}

	public int getBook() {
		return m_nBook;
	}

	public int getPage() {
		return m_nPage;
	}

	public long toLong() {
		// Each part is masked to 16 bits, so a part above 65535 wraps: 70000 is stored as 4464.
		return ((long) (m_nSegment & 0xFFFF) << 48) | ((long) (m_nShelf & 0xFFFF) << 32)
				| ((long) (m_nBook & 0xFFFF) << 16) | (m_nPage & 0xFFFF);
	}

	@Override
	public String toString() {
		return m_nSegment + "." + m_nShelf + "." + m_nBook + "." + m_nPage;
	}
}
