/*
 * One role in a video: its index, its English name, the name of the user who took it, and an int
 * Select state. The state should be one of the three constants below. toString prints all four
 * fields for logging.
 */
package com.raltadex.ycode.bean;

import java.io.Serializable;

public class VideoActiorBean implements  Serializable{
    
	/**
	 * Select defaults to 0, which equals ACTIOR_UNCHECKED, so a new bean starts unselected;
	 * setSelect does no range check.
	 */
	public final static int ACTIOR_CHECKED = 1;//用户选中的角色
	public final static int ACTIOR_TEACHER_CHECKED = 2;//老师领到的角色
	public final static int ACTIOR_UNCHECKED = 0;//没有选中的角色
	
    private int Select;
    private String userName;//名字
    public void setUserName(String userName) {
        this.userName = userName;
    }
   private String actorIndex;//索引
   private String actorEName;//英文名称
    public int getSelect() {
        return Select;
    }
    public void setSelect(int select) {
        Select = select;
    }
    public String getActorIndex() {
        return actorIndex;
    }
    public void setActorIndex(String actorIndex) {
        this.actorIndex = actorIndex;
    }
    public String getActorEName() {
        return actorEName;
    }
    public void setActorEName(String actorEName) {
        this.actorEName = actorEName;
    }
    public String getUserName() {
        return userName;
    }
    @Override
    public String toString() {
        // The output lists the fields in a fixed order, which helps when comparing log lines.
        return "VideoActiorBean [actorIndex=" + actorIndex + ", actorEName=" + actorEName + ", Select=" + Select + ", userName=" + userName + "]";
    }
    
    
    
}
