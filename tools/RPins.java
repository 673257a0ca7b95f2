/*
 * Reads the integer fields of the R.java files by tracking the nested class each field line sits
 * in. In check mode it loads the aapt R.txt table and reports every field whose value differs
 * there, then exits with status 1 if there are any. In write mode it gathers the resources that
 * src/main/res defines, from value tags and file names. It then writes ids.xml for every id field
 * and public.xml pins for ids and defined resources, both in sorted order.
 */
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Keeps the hand-kept R classes and the resource table in step.
 *
 * `java tools/RPins.java write` (from the project root, after adding a resource) writes
 * src/main/res/values/ids.xml, which defines every R.id, and public.xml, which pins every id and
 * every other resource that src/main/res defines to the value its R field holds.
 *
 * `java tools/RPins.java check R.txt R.java...` (the build) fails when an R field differs from the
 * id aapt gave the same resource.
 */
public class RPins {
    /**
     * The most recent matching line sets the type for the field lines that follow, e.g. "class id
     * {" gives type id.
     */
    static final Pattern CLASS = Pattern.compile("class (\\w+) \\{");
    /**
     * Only decimal values match, so a field written in hex such as 0x7f0a0001 is not read.
     */
    static final Pattern FIELD = Pattern.compile("public static (?:final )?int (\\w+) = (\\d+);");
    /**
     * Group 2 holds the type of an item tag, group 1 the tag name otherwise, and group 3 the
     * resource name.
     */
    static final Pattern VALUE = Pattern.compile(
            "<(color|string|dimen|style|item type=\"(\\w+)\"|array|string-array|integer|bool)\\s+name=\"([^\"]+)\"");
    static final String[] R_FILES = {"src/main/java/com/app/mlounge/R.java",
            "src/main/java/com/renmetra/vobler/sdk/R.java"};

    public static void main(String[] args) throws IOException {
        // Any first argument other than "check" runs write.
        if (args[0].equals("check")) {
            check(args);
        } else {
            write();
        }
    }

    static void check(String[] args) throws IOException {
        Map<String, Integer> table = new HashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[1]))) {
            String[] parts = line.split(" ");
            if (parts[0].equals("int")) {
                // A line such as "int id title 0x7f0a0001" becomes id/title; decode reads the 0x
                // form, and "int[]" styleable lines are skipped.
                table.put(parts[1] + "/" + parts[2], Integer.decode(parts[3]));
            }
        }
        int mismatches = 0;
        for (int i = 2; i < args.length; i++) {
            for (Map.Entry<String, Integer> e : fields(Paths.get(args[i])).entrySet()) {
                Integer actual = table.get(e.getKey());
                // A field the table lacks is not counted; only values that differ are.
                if (actual != null && !actual.equals(e.getValue())) {
                    System.err.printf("%s: %s = 0x%08x but the resource table has 0x%08x%n",
                            args[i], e.getKey(), e.getValue(), actual);
                    mismatches++;
                }
            }
        }
        if (mismatches > 0) {
            // The nonzero exit is what makes the build fail.
            System.exit(1);
        }
    }

    static void write() throws IOException {
        Path res = Paths.get("src/main/res");
        // The TreeMap sorts the output by type/name; a key found in both R files keeps the value
        // from the later file.
        Map<String, Integer> fields = new TreeMap<>();
        for (String r : R_FILES) {
            fields.putAll(fields(Paths.get(r)));
        }
        Set<String> defined = new TreeSet<>();
        try (Stream<Path> all = Files.walk(res)) {
            for (Path p : (Iterable<Path>) all.filter(Files::isRegularFile)::iterator) {
                String dir = p.getParent().getFileName().toString();
                // The qualifier is cut off, so drawable-v21 and layout-land count as drawable and
                // layout.
                String type = dir.split("-")[0];
                String file = p.getFileName().toString();
                if (type.equals("values")) {
                    Matcher m = VALUE.matcher(Files.readString(p));
                    while (m.find()) {
                        String t = m.group(2) != null ? m.group(2) : m.group(1);
                        // Dots become underscores to match R field names, e.g. Theme.App becomes
                        // style/Theme_App.
                        defined.add(t + "/" + m.group(3).replace('.', '_'));
                    }
                } else {
                    // The name runs up to the first dot, e.g. bg.9.png gives drawable/bg.
                    defined.add(type + "/" + file.substring(0, file.indexOf('.')));
                }
            }
        }
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!-- Written by tools/RPins.java: every id of the hand-kept R classes. -->\n<resources>\n");
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!-- Written by tools/RPins.java: pins each resource to the id its R field holds. -->\n<resources>\n");
        for (Map.Entry<String, Integer> e : fields.entrySet()) {
            String[] tn = e.getKey().split("/");
            // Ids are pinned and listed even when no resource file defines them, since ids.xml
            // itself defines them; other types are skipped unless defined.
            if (tn[0].equals("id")) {
                ids.append("    <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
            } else if (!defined.contains(e.getKey())) {
                continue;
            }
            // The value is printed as eight hex digits, e.g. 2131361793 becomes 0x7f0a0001.
            pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n",
                    tn[0], resourceName(res, tn[0], tn[1]), e.getValue()));
        }
        Files.writeString(res.resolve("values/ids.xml"), ids.append("</resources>\n").toString());
        Files.writeString(res.resolve("values/public.xml"), pub.append("</resources>\n").toString());
    }

    /** The fields of an R.java file as "type/name" to value. */
    static Map<String, Integer> fields(Path rJava) throws IOException {
        Map<String, Integer> fields = new HashMap<>();
        String type = null;
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                type = c.group(1);
            }
            Matcher f = FIELD.matcher(line);
            if (f.find() && type != null) {
                // Lines that appear before any class line are skipped because type is still null.
                fields.put(type + "/" + f.group(1), Integer.parseInt(f.group(2)));
            }
        }
        return fields;
    }

    /** Style names hold dots where their R fields hold underscores. */
    static String resourceName(Path res, String type, String field) throws IOException {
        if (!type.equals("style")) {
            return field;
        }
        // The whole res tree is walked again for each style field, and the first name whose
        // dots-to-underscores form matches is returned; when none matches, the field name itself
        // is returned.
        try (Stream<Path> all = Files.walk(res)) {
            for (Path p : (Iterable<Path>) all.filter(Files::isRegularFile)::iterator) {
                Matcher m = Pattern.compile("<style\\s+name=\"([^\"]+)\"").matcher(Files.readString(p));
                while (m.find()) {
                    if (m.group(1).replace('.', '_').equals(field)) {
                        return m.group(1);
                    }
                }
            }
        }
        return field;
    }
}
