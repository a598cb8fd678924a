/*
 * Holds one branch's fields as strings filled through setters, each defaulting to "" and the
 * distance to "0". equals compares every field except the distance, with null-safe comparison.
 * hashCode uses only the name and the address, both of which equals also compares, so equal
 * objects share a hash code.
 */
package cn.galvizo.data;

/**
 * A branch office of the sales network (branch.ashx): name, address, phones, contact, seat number
 * and distance in metres.
 */
public class BranchInfo {
	private String m_strBranchName = "";
	private String m_strAddress = "";
	private String m_strZphone = "";
	private String m_strWphone = "";
	private String m_strContactor = "";
	private String m_strSeatNum = "";
	/**
	 * Kept as text; nothing here parses it.
	 */
	private String m_strDistance = "0";

	public void setBranchName(String s) {
		m_strBranchName = s;
	}

	public void setAddress(String s) {
		m_strAddress = s;
	}

	public void setZphone(String s) {
		m_strZphone = s;
	}

	public void setWphone(String s) {
		m_strWphone = s;
	}

	public void setContactor(String s) {
		m_strContactor = s;
	}

	public void setSeatNum(String s) {
		m_strSeatNum = s;
	}

	public void setDistance(String s) {
		m_strDistance = s;
	}

	public String getAddress() {
		return m_strAddress;
	}

	/** The branch, named by its road. */
	public String getRoad() {
		return m_strBranchName;
	}

	/** The main phone (zphone). */
	public String getPhone() {
		return m_strZphone;
	}

	/** The other phone (wphone). */
	public String getBackupPhone() {
		return m_strWphone;
	}

	public String getContactor() {
		return m_strContactor;
	}

	public String getSeatNum() {
		return m_strSeatNum;
	}

	public String getDistance() {
		return m_strDistance;
	}

	/**
	 * The distance is left out, so the same branch seen from different places counts as equal.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof BranchInfo)) {
			return false;
		}
		BranchInfo b = (BranchInfo) o;
		return same(m_strBranchName, b.m_strBranchName) && same(m_strAddress, b.m_strAddress)
				&& same(m_strZphone, b.m_strZphone) && same(m_strWphone, b.m_strWphone)
				&& same(m_strContactor, b.m_strContactor) && same(m_strSeatNum, b.m_strSeatNum);
	}

	/**
	 * Hashes only the name and address; a null field contributes 0.
	 */
	public int hashCode() {
		return (m_strBranchName == null ? 0 : m_strBranchName.hashCode()) * 31
				+ (m_strAddress == null ? 0 : m_strAddress.hashCode());
	}

	/**
	 * Two nulls are equal; null and "" are not.
	 */
	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
