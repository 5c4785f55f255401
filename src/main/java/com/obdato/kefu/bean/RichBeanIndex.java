/*
 * Set once in the constructor and read only through getters, so an instance never changes after it
 * is built.
 */
package com.obdato.kefu.bean;

/**
 * 富文本命令在替换后文本中的位置 [start, end) 及其命令、文字、参数。
 */
public class RichBeanIndex {
	private int start;
	private int end;
	private String psubcmd;
	private String ptext;
	private String pparame;

	public RichBeanIndex(int start, int end, String psubcmd, String ptext, String pparame) {
		this.start = start;
		this.end = end;
		this.psubcmd = psubcmd;
		this.ptext = ptext;
		this.pparame = pparame;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}

	public String getPsubcmd() {
		return psubcmd;
	}

	public String getPtext() {
		return ptext;
	}

	public String getPparame() {
		return pparame;
	}

	/** 同一位置的同一命令算同一个(OnlineServiceUtil 用 contains 查重) */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RichBeanIndex)) {
			return false;
		}
		RichBeanIndex r = (RichBeanIndex) o;
		// String.valueOf turns a null command into "null", so two null commands compare equal
		// without a NullPointerException. ptext and pparame play no part in the comparison.
		return start == r.start && end == r.end && String.valueOf(psubcmd).equals(String.valueOf(r.psubcmd));
	}

	@Override
	public int hashCode() {
		// Uses only start and end, which equals also compares, so equal objects share a hash. For
		// example, [2,5) gives 2*31+5 = 67.
		return start * 31 + end;
	}
}
