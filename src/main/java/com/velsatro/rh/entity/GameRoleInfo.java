/*
 * Carries the game's role as plain strings that the game sets and the adapter reads; nothing is
 * checked or converted, so an unset field stays null.
 */
package com.velsatro.rh.entity;

/**
 * The role that the game hands in, read by the adapter for pay extras and role reports.
 */
public class GameRoleInfo {

    /**
     * Per IAdapterImplTest, sent in the pay extras under "balance", as vip is sent under "vip".
     */
    private String balance;
    private String vip;
    /**
     * Becomes "lv" in the pay extras and the level in the role report.
     */
    private String roleLevel;
    private String partyName;
    private String roleName;
    private String roleId;
    /**
     * Fills both the server name and the zone name of the role report, and "serverName" in the pay
     * extras.
     */
    private String zoneName;
    /**
     * Fills both the server id and the zone id of the role report.
     */
    private String zoneId;
    // createRole, enterServer or levelUp; none means nothing is reported.
    private String scene_Id;

    public String getBalance() { return balance; }

    public void setBalance(String balance) { this.balance = balance; }

    public String getVip() { return vip; }

    public void setVip(String vip) { this.vip = vip; }

    public String getRoleLevel() { return roleLevel; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public String getPartyName() { return partyName; }

    public void setPartyName(String partyName) { this.partyName = partyName; }

    public String getRoleName() { return roleName; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public String getRoleId() { return roleId; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public String getZoneName() { return zoneName; }

    public void setZoneName(String zoneName) { this.zoneName = zoneName; }

    public String getZoneId() { return zoneId; }

    public void setZoneId(String zoneId) { this.zoneId = zoneId; }

    public String getScene_Id() { return scene_Id; }

    public void setScene_Id(String scene_Id) { this.scene_Id = scene_Id; }
}
