/*
 * Holds the settings for one ad request: an ad type code, a unit id, a position, an orientation
 * and an extra string. The constructor sets every field, and each field can be replaced through
 * its setter. Nothing is checked, so null strings and any int values are stored as given.
 */
package app.ad;

public class AdConfig {

	private int adType;
	private String unitId;
	private int position;
	private int orientation;

	private String extra; // 扩展数据

	public AdConfig(int adType, String unitId, int position, int orientation,
			String extra) {
		super();
		this.adType = adType;
		this.unitId = unitId;
		this.position = position;
		this.orientation = orientation;
		this.extra = extra;
	}

	public int getAdType() {
		return adType;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getUnitId() {
		return unitId;
	}

	public String getExtra() {
		return extra;
	}

}
