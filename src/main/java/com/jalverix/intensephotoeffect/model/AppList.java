/*
 * Plain holder for one advert-list entry; each getter returns what its setter last stored, and
 * every field is null until set.
 */
package com.jalverix.intensephotoeffect.model;

/**
 * One app of the server's advert list: its package name, display name and logo address.
 */
public class AppList {
    private String packagename;
    private String name;
    private String logo;

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
