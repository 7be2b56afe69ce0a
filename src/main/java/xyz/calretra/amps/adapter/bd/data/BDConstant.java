package xyz.calretra.amps.adapter.bd.data;

public class BDConstant {
    /** The ad logo shown on draw ads: a plain grey placeholder PNG, base64. */
    public static final String bd_icon_ad_logo = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAECAIAAAA8r+mnAAAAD0lEQVR4nGOYiQMwUE8CADXJOWHvWH3sAAAAAElFTkSuQmCC";
}
