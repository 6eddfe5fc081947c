package com.zenmelia.body.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a province name with its list of CitysObj, plus a toString that prints both.
 */
public class ProvinceObj implements Serializable {
    private String name;
    private ArrayList<CitysObj> subList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<CitysObj> getSubList() {
        return subList;
    }

    public void setSubList(ArrayList<CitysObj> subList) {
        this.subList = subList;
    }

    @Override
    public String toString() {
        // Concatenation calls ArrayList.toString, so name "X" with two cities prints "name: Xcity
        // :[c1, c2]", with no space before "city". A null list prints "null".
        return "name: " + name + "city :" + subList;
    }
}
