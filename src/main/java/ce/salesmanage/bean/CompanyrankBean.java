/*
 * Pairs a group name with its list of RankBean rows as two plain properties; the setter keeps the
 * list passed in, and the getter returns that same list.
 */
package ce.salesmanage.bean;

import java.util.List;

/**
 * One ranking group: its title and its rows.
 */
public class CompanyrankBean {

	private String areaName;
	private List<RankBean> areaList;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public List<RankBean> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<RankBean> areaList) {
		this.areaList = areaList;
	}

}
