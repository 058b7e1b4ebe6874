/*
 * Holds a release, version and revision triple in which null is replaced by "0", and prints it
 * with dots, so ("4", null, "2") prints as "4.0.2".
 */
package hob.jpkey2;

public class dsd_versioning {
	public String strc_release;
	public String strc_version;
	public String strc_revision;

	/**
	 * Routing through the setters gives null arguments the "0" default here too.
	 */
	public dsd_versioning(String strp_release, String strp_version, String strp_revision) {
		this.m_set_release(strp_release);
		this.m_set_version(strp_version);
		this.m_set_revision(strp_revision);
	}
	
	public void m_set_release(String strp_release) {
		if (strp_release == null) {
			this.strc_release = "0";
		} else {
			this.strc_release = strp_release;
		}
	}
	
	public void m_set_version(String strp_version) {
		if (strp_version == null) {
			this.strc_version = "0";
		} else {
			this.strc_version = strp_version;
		}
	}
	
	public void m_set_revision(String strp_revision) {
		if (strp_revision == null) {
			this.strc_revision = "0";
		} else {
			this.strc_revision = strp_revision;
		}
	}
	
	@Override
	public String toString() {
		return strc_release + "." + strc_version + "." + strc_revision;
	}
	
}
