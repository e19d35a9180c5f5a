/*
 * Turns a stream of saved logins into Person objects and writes a list of them back, using the
 * platform XML pull parser and serializer. getPersons builds a Person at each person start tag,
 * fills id, name and password from the tags that follow, and adds it at the matching end tag. save
 * writes the same layout, so a list written by save reads back with its null names and passwords
 * turned into empty strings. Both methods close the stream they are given, even when parsing or
 * writing fails.
 */
package com.jallatix.services;

import android.util.Xml;

import com.jallatix.utils.Person;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the saved logins (person.xml):
 * &lt;persons&gt;&lt;person id="1"&gt;&lt;name&gt;…&lt;/name&gt;&lt;password&gt;…&lt;/password&gt;&lt;/person&gt;…&lt;/persons&gt;.
 */
public class PersonService {
    /**
     * Only static methods; the private constructor stops instances being made.
     */
    private PersonService() {
    }

    /** The logins in the stream; an empty list for an empty file. The stream is closed. */
    public static List<Person> getPersons(InputStream xml) throws Exception {
        List<Person> persons = new ArrayList<Person>();
        // A null stream gives an empty list without reading anything.
        if (xml == null) {
            return persons;
        }
        BufferedInputStream in = new BufferedInputStream(xml);
        try {
            // Peeks one byte and rewinds, so an empty stream returns an empty list before the
            // parser sees it. mark(1) is enough because only one byte is read before reset.
            in.mark(1);
            if (in.read() == -1) {
                return persons;
            }
            in.reset();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            Person person = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("person".equals(tag)) {
                        person = new Person();
                        // A missing or non-numeric id leaves the Person's id at its default. The
                        // parse error is swallowed so that one bad id does not stop the rest of
                        // the file.
                        String id = parser.getAttributeValue(null, "id");
                        if (id != null) {
                            try {
                                person.setId(Integer.parseInt(id));
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    } else if (person != null && "name".equals(tag)) {
                        // Name and password count only inside a person element. Outside one,
                        // person is null and these tags are skipped. A repeated name tag
                        // overwrites the earlier value.
                        person.setName(parser.nextText());
                    } else if (person != null && "password".equals(tag)) {
                        person.setPassword(parser.nextText());
                    }
                } else if (event == XmlPullParser.END_TAG && "person".equals(parser.getName()) && person != null) {
                    // Added only at the closing person tag, so a person element that never closes
                    // is dropped. For example, a person element with id attribute 7 and name and
                    // password children a and b becomes one Person with id 7, name a and password
                    // b.
                    persons.add(person);
                    person = null;
                }
                event = parser.next();
            }
            return persons;
        } finally {
            in.close();
        }
    }

    /** Writes the logins to the stream and closes it. */
    public static void save(List<Person> persons, OutputStream outStream) throws Exception {
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(outStream, "UTF-8");
            // Declares UTF-8 and standalone, matching the encoding passed to setOutput and the one
            // getPersons reads with.
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "persons");
            // A null list writes an empty persons element, which getPersons reads back as an empty
            // list.
            if (persons != null) {
                for (Person person : persons) {
                    serializer.startTag(null, "person");
                    serializer.attribute(null, "id", String.valueOf(person.getId()));
                    serializer.startTag(null, "name");
                    // A null name or password becomes empty text, so after a round trip those
                    // fields read as empty strings, not null.
                    serializer.text(person.getName() == null ? "" : person.getName());
                    serializer.endTag(null, "name");
                    serializer.startTag(null, "password");
                    serializer.text(person.getPassword() == null ? "" : person.getPassword());
                    serializer.endTag(null, "password");
                    serializer.endTag(null, "person");
                }
            }
            serializer.endTag(null, "persons");
            serializer.endDocument();
            outStream.flush();
        } finally {
            // Closes the stream even when writing fails, so callers must not reuse it afterwards.
            outStream.close();
        }
    }
}
