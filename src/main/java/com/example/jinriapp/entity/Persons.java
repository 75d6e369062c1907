/*
 * Serializable wrapper so a list of Person objects can be serialized as one object; this works
 * only if Person is serializable too.
 */
package com.example.jinriapp.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Persons implements Serializable {
    public List<Person> list = new ArrayList<Person>();
}
