/*
 * Mutable holder for one car row: a name, a registration number and an image stored as an int.
 */
package com.minoza.carmozo.adapter;

public class MyCarItem {
    private String myCarName;
    private String myCarRegno;
    /**
     * Holds an int value despite the name, not a URL string; the constructor's url argument lands
     * here.
     */
    private int imageUrl;

    public MyCarItem(String name, String regno, int url) {
        this.myCarName = name;
        this.myCarRegno = regno;
        this.imageUrl = url;
    }

    public String getMyCarName() {
        return myCarName;
    }

    public void setMyCarName(String heading) {
        this.myCarName = heading;
    }

    public String getMyCarRegno() {
        return myCarRegno;
    }

    public void setMyCarRegno(String subHeading) {
        this.myCarRegno = subHeading;
    }

    public int getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(int url) {
        this.imageUrl = url;
    }
}
