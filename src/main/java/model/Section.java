package model;

import java.util.List;

import ob.b_2;

public class Section {

    @b_2("id")
    public int id;

    @b_2("name")
    public String name;

    @b_2("medias")
    public List<Media> medias;

    @b_2("viewType")
    public Lookup viewType;

    @b_2("imgLink")
    public String imgLink;

}
