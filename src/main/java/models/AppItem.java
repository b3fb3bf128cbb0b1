/*
 * Two public fields, set by parseApps and read by AppsAdapter.
 */
package models;

/**
 * A promoted app from the promo server's list: its name and the link it opens.
 */
public class AppItem {

    public String name;
    public String link;

    public AppItem(String name, String link) {
        this.name = name;
        this.link = link;
    }
}
