/*
 * Holds one game role, set once through the constructor and read through getters, and is passed to
 * creatGameRole. Every field is a String, the level included, so ExampleGame gives a new role's
 * level as "0".
 */
package com.landavik.sdk.bean;

/**
 * 游戏角色信息, 等级为 "0" 表示新创建的角色
 */
public class LandaVikGameRoleDetails {

    private String roleid;
    private String roleName;
    private String roleLevel;
    private String zoneId;
    private String zoneName;

    public LandaVikGameRoleDetails(String roleid, String roleName, String roleLevel, String zoneId, String zoneName) {
        this.roleid = roleid;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.zoneId = zoneId;
        this.zoneName = zoneName;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }
}
