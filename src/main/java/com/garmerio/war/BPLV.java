package com.garmerio.war;

// 僚机等级
public class BPLV {
	public long bp_exp_max;	// 升级经验上限
	public long bp_exp_last;// 保存升级之后扣除的经验
	public long bp_exp_cur;	// 当前经验值
	/**
	 * BPlayer reads bp_lv as the damage, slow or timing level of that wingman type.
	 */
	public int bp_lv;	// 当前等级
}
