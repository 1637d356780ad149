/*
 * Builds two resource files by joining two inputs. The first is the hex int fields of each inner
 * class of the R.java at args[0], grouped under the class name as resource type. The second is the
 * names that the directory at args[1] defines, keyed the way R.java spells them. The join goes to
 * args[2] as public.xml, pinning each defined resource to its R.java id, and ids.xml, declaring
 * every id field. A field with no matching definition gets no entry unless it is an id.
 */
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Build step: writes public.xml and ids.xml so that aapt gives every resource that src/main/res
 * defines the id that the committed R.java names. Usage: PinIds R.java resDir outValuesDir
 */
public class PinIds {
	public static void main(String[] args) throws Exception {
		Map<String, Map<String, String>> ids = new LinkedHashMap<>();
		Pattern cls = Pattern.compile("class\\s+(\\w+)\\s*\\{");
		Pattern field = Pattern.compile("int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)");
		String type = null;
		for (String line : Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
			Matcher c = cls.matcher(line);
			// A class line switches the current type, e.g. class string { files later fields under
			// string; the outer R class is skipped, and fields before the first inner class are
			// ignored.
			if (c.find() && !c.group(1).equals("R")) {
				type = c.group(1);
			}
			Matcher f = field.matcher(line);
			if (type != null && f.find()) {
				ids.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(f.group(1), f.group(2));
			}
		}
		// R.java name (dots made underscores) -> resource name as defined, which public.xml needs
		TreeMap<String, String> defined = new TreeMap<>();
		for (File dir : new File(args[1]).listFiles()) {
			// The qualifier is dropped, so drawable-hdpi and drawable both count as drawable.
			String dirType = dir.getName().split("-")[0];
			for (File file : dir.listFiles()) {
				if (!dirType.equals("values")) {
					// Everything from the first dot is cut, e.g. icon.9.png becomes icon.
					String n = file.getName().replaceFirst("\\..*$", "");
					defined.put(dirType + "/" + n, n);
					continue;
				}
				NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
						.getElementsByTagName("*");
				for (int i = 0; i < all.getLength(); i++) {
					Element e = (Element) all.item(i);
					String tag = e.getTagName();
					if (tag.equals("item") && e.hasAttribute("type")) {
						tag = e.getAttribute("type");
					}
					if (tag.endsWith("-array")) {
						tag = "array";
					}
					if (!e.getAttribute("name").isEmpty() && !e.getAttribute("name").startsWith("android:")) {
						// The key turns dots into underscores as R.java fields do, while the value
						// keeps the name as written, e.g. style Theme.App is stored under
						// style/Theme_App with value Theme.App.
						defined.put(tag + "/" + e.getAttribute("name").replace('.', '_'), e.getAttribute("name"));
					}
				}
			}
		}
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, Map<String, String>> t : ids.entrySet()) {
			for (Map.Entry<String, String> r : t.getValue().entrySet()) {
				String name = defined.get(t.getKey() + "/" + r.getKey());
				// Id fields are declared in ids.xml and pinned even when no resource file defines
				// them.
				if (t.getKey().equals("id")) {
					idXml.append("  <item type=\"id\" name=\"").append(r.getKey()).append("\"/>\n");
					name = r.getKey();
				} else if (name == null) {
					continue;
				}
				pub.append("  <public type=\"").append(t.getKey()).append("\" name=\"").append(name)
						.append("\" id=\"").append(r.getValue()).append("\"/>\n");
			}
		}
		File out = new File(args[2]);
		out.mkdirs();
		Files.writeString(new File(out, "public.xml").toPath(), pub + "</resources>\n");
		Files.writeString(new File(out, "ids.xml").toPath(), idXml + "</resources>\n");
	}
}
