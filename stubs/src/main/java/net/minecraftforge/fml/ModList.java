// Stand-in for Forge's ModList: the mods found by their META-INF/mods.toml on the class path.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.forgespi.language.IModFileInfo;

public final class ModList {
    private static ModList instance;
    /**
     * Only lines of the form key = "value" with double quotes match, e.g. modId="abc" # note gives
     * group 1 modId and group 2 abc; Forge parses full TOML, so single-quoted or multi-line values
     * it accepts are skipped here.
     */
    private static final Pattern KEY = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\".*");
    private final Map<String, IModFileInfo> files = new LinkedHashMap<>();
    private final Map<String, String> versions = new LinkedHashMap<>();

    public static synchronized ModList get() {
        if (instance == null) {
            instance = new ModList();
        }
        return instance;
    }

    private ModList() {
        try {
            for (URL url : Collections.list(ModList.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                Path toml = toPath(url);
                Path root = toml.getParent().getParent();
                String text;
                try (InputStream in = url.openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // only the [[mods]] tables name this file's mods; [[dependencies.x]] tables name others
                String table = "";
                String id = null;
                for (String line : text.split("\\R")) {
                    line = line.trim();
                    if (line.startsWith("[")) {
                        table = line;
                        id = null;
                        continue;
                    }
                    Matcher m = KEY.matcher(line);
                    if (!table.equals("[[mods]]") || !m.matches()) {
                        continue;
                    }
                    if (m.group(1).equals("modId")) {
                        id = m.group(2);
                        files.put(id, () -> parts -> root.resolve(String.join("/", parts)));
                        versions.put(id, "");
                    } else if (m.group(1).equals("version") && id != null) {
                        // The value is kept exactly as written; Forge replaces a
                        // ${file.jarVersion} placeholder with the jar manifest's
                        // Implementation-Version.
                        versions.put(id, m.group(2));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read META-INF/mods.toml", e);
        }
    }

    private static Path toPath(URL url) throws IOException {
        URI uri = URI.create(url.toString());
        if ("jar".equals(uri.getScheme())) {
            String s = uri.toString();
            URI jar = URI.create(s.substring(0, s.indexOf("!/")));
            FileSystem fs;
            try {
                fs = FileSystems.newFileSystem(jar, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                fs = FileSystems.getFileSystem(jar);
            }
            return fs.getPath(s.substring(s.indexOf("!/") + 1));
        }
        return Path.of(uri);
    }

    public IModFileInfo getModFileById(String modId) { return files.get(modId); }

    /** Mod id -> version, as the mods.toml files on the class path declare them. */
    public Map<String, String> versions() { return versions; }

    /** Mod id -> root of its mod file (jar or classes directory). */
    public Path root(String modId) { return files.get(modId).getFile().findResource(); }
}
