/*
 * Rewrites XML resources under each directory given as an argument. First it deletes API-qualified
 * folders of level 30 and up. Then it walks all remaining .xml files once and gathers every macro
 * definition from values folders across all directories, so a reference in one AAR can be filled
 * from another's. A second pass over the same file list changes value tags and styleables in
 * values files, changes id references elsewhere, and inlines macro references. Only files whose
 * text changed are written back.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Rewrites the res/ folders of unpacked AARs (aapt2-era syntax) in place so that Debian's aapt1
 * accepts them against framework-res API 29.
 *
 * Usage: java tools/AarRes.java RES_DIR...
 */
public class AarRes {
    /**
     * The captured group is the API number, e.g. values-v31 gives 31.
     */
    private static final Pattern QUALIFIED_API = Pattern.compile(".*-v(\\d+)$");
    /**
     * The trailing \s* is part of the match, so removing a definition also removes the whitespace
     * and line break after it.
     */
    private static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
    /**
     * Matches a dimen whose value is a number ending in % or %p, e.g. 50%p.
     */
    private static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen name=\"([^\"]+)\">([0-9.]+%p?)</dimen>");
    private static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*?/?>");
    /**
     * (?s) lets .*? span lines, and the lazy match ends each block at its nearest closing tag.
     */
    private static final Pattern STYLEABLE = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>");
    private static final Pattern ATTR_NAME = Pattern.compile("name=\"([^\"]+)\"");
    private static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");

    public static void main(String[] args) throws IOException {
        List<Path> resDirs = new ArrayList<>();
        for (String arg : args) {
            resDirs.add(Paths.get(arg));
        }
        // Directories for API levels the platform does not know are dropped.
        for (Path res : resDirs) {
            try (Stream<Path> dirs = Files.list(res)) {
                for (Path dir : (Iterable<Path>) dirs::iterator) {
                    Matcher m = QUALIFIED_API.matcher(dir.getFileName().toString());
                    // For example, values-v31 is deleted and values-v29 is kept; the deletion
                    // happens before the walk, so deleted files never enter the file list.
                    if (m.matches() && Integer.parseInt(m.group(1)) >= 30) {
                        deleteTree(dir);
                    }
                }
            }
        }
        // Macros are collected from every AAR first, then inlined everywhere.
        Map<String, String> macros = new HashMap<>();
        List<Path> files = new ArrayList<>();
        for (Path res : resDirs) {
            try (Stream<Path> all = Files.walk(res)) {
                all.filter(p -> p.toString().endsWith(".xml")).forEach(files::add);
            }
        }
        for (Path file : files) {
            if (isValues(file)) {
                Matcher m = MACRO.matcher(read(file));
                while (m.find()) {
                    // A name defined in several files keeps the last value walked.
                    macros.put(m.group(1), m.group(2).trim());
                }
            }
        }
        for (Path file : files) {
            String text = read(file);
            String out = text;
            if (isValues(file)) {
                out = MACRO.matcher(out).replaceAll("");
                out = out.replace("<id ", "<item type=\"id\" ").replace("</id>", "</item>");
                out = FRACTION_DIMEN.matcher(out)
                        .replaceAll("<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
                out = fixStyleableAttrs(out);
            } else {
                // In non-values files every "@id/ reference becomes a "@+id/ declaration.
                out = out.replace("\"@id/", "\"@+id/");
            }
            if (out.contains("@macro/")) {
                for (Map.Entry<String, String> e : macros.entrySet()) {
                    // A reference is replaced only when a quote or < follows the name, so
                    // @macro/a" is never cut out of @macro/ab".
                    out = out.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                            .replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
                }
            }
            // Unchanged files are not rewritten, so their timestamps stay as they were.
            if (!out.equals(text)) {
                Files.writeString(file, out, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * aapt1 refuses a format on a framework attr named inside a declare-styleable, and an attr
     * that one declare-styleable names twice.
     */
    private static String fixStyleableAttrs(String text) {
        Matcher m = STYLEABLE.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // The set is fresh for each block, so a name counts as a duplicate only within one
            // declare-styleable.
            Set<String> seen = new LinkedHashSet<>();
            Matcher a = ATTR_TAG.matcher(m.group());
            StringBuilder block = new StringBuilder();
            while (a.find()) {
                String tag = a.group();
                Matcher n = ATTR_NAME.matcher(tag);
                String name = n.find() ? n.group(1) : "";
                // Only self-closing tags are dropped as duplicates; an opening attr tag with enum
                // or flag children is always kept.
                if (tag.endsWith("/>") && !seen.add(name)) {
                    tag = "";
                } else if (name.startsWith("android:")) {
                    tag = FORMAT.matcher(tag).replaceAll("");
                }
                // quoteReplacement keeps any $ or backslash in the tag literal instead of treating
                // it as a group reference.
                a.appendReplacement(block, Matcher.quoteReplacement(tag));
            }
            a.appendTail(block);
            m.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    private static boolean isValues(Path file) {
        // Judged by the parent folder's name, so values-night and values-v21 count as values
        // folders.
        return file.getParent().getFileName().toString().startsWith("values");
    }

    private static String read(Path file) throws IOException {
        return Files.readString(file, StandardCharsets.UTF_8);
    }

    private static void deleteTree(Path dir) throws IOException {
        try (Stream<Path> all = Files.walk(dir)) {
            // Reverse order puts children before their parent, so each directory is already empty
            // when it is deleted.
            for (Path p : (Iterable<Path>) all.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(p);
            }
        }
    }
}
