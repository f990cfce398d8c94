package teman.ngobrol.carijodoh.model;

import java.io.Serializable;

/**
 * One person of the sample lists: the name shown and searched, and the drawable of the photo. It
 * travels as an intent extra, so it is Serializable.
 */
public class Option implements Serializable {
    private int id;
    private String text;
    private int photo;

    public Option(int id, String name, int photo) {
        this.id = id;
        this.text = name;
        this.photo = photo;
    }

    public String getText() {
        return text;
    }

    // The drawable resource id of the person's photo.
    public int getPhoto() {
        return photo;
    }
}
