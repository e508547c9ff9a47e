#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run in generate-sources (see pom.xml).

1. Each AAR in target/aars: its classes.jar (and libs/*.jar) into target/classes, its res/ into
   target/aar-res/<name>, rewritten where Debian's aapt (v1, framework API 29) can't read it.
2. res/values/public.xml and ids.xml under target/generated-res: every resource named in the three given
   R.java files (app, ads helper, androidx.recyclerview) that the res folders define, pinned to its given id.
3. aapt links the manifest, src/main/res and the libraries' res into target/resources.ap_; each library's
   R class (the fields of its R.txt) goes to target/generated-sources/r.
4. com/android/tools/test_config.properties, which points Robolectric at those resources.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import typeids  # noqa: E402

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
AARS = os.path.join(TARGET, "aars")
AAR_RES = os.path.join(TARGET, "aar-res")
GEN_RES = os.path.join(TARGET, "generated-res")
R_OUT = os.path.join(TARGET, "generated-sources", "r")
CLASSES = os.path.join(TARGET, "classes")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src", "main", "res")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.lannelix.hidephotosandvideos"
GIVEN_R = {
    APP_PACKAGE: "src/main/java/com/lannelix/hidephotosandvideos/R.java",
    "com.example.app.ads.helper": "src/main/java/com/example/app/ads/helper/R.java",
    "androidx.recyclerview": "src/main/java/androidx/recyclerview/R.java",
}


def unpack_aars():
    libs = []
    for aar in sorted(glob.glob(os.path.join(AARS, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(AAR_RES, name)
        stamp = os.path.join(out, ".stamp")
        if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
            shutil.rmtree(out, ignore_errors=True)
            os.makedirs(out)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            sanitize(os.path.join(out, "res"))
            open(stamp, "w").close()
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(CLASSES, [n for n in z.namelist() if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
        package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
        libs.append((name, out, package))
    return libs


def sanitize(res):
    """Rewrites what aapt v1 rejects: <id> tags, formats on android: attrs, android:lStar (API 31),
    forward @id references in layouts; drops v30+ folders (framework names newer than API 29)."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        if re.search(r"-v(3\d)\b", d):
            shutil.rmtree(os.path.join(res, d))
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', text)
        text = text.replace('<attr name="android:lStar"/>', "")
        open(path, "w", encoding="utf-8").write(text)
    for path in glob.glob(os.path.join(res, "layout*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        open(path, "w", encoding="utf-8").write(text.replace('"@id/', '"@+id/'))


VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
              "array": "array", "string-array": "array", "integer-array": "array", "integer": "integer",
              "bool": "bool", "plurals": "plurals", "fraction": "fraction", "drawable": "drawable"}


def defined_resources(res_dirs):
    """(type, R field name) -> resource name, for every resource the folders define."""
    found = {}
    for res in res_dirs:
        if not os.path.isdir(res):
            continue
        for d in os.listdir(res):
            kind = d.split("-")[0]
            for f in os.listdir(os.path.join(res, d)):
                path = os.path.join(res, d, f)
                if kind == "values":
                    text = open(path, encoding="utf-8").read()
                    for tag, attrs in re.findall(r"<([\w-]+)((?:\s+[\w:]+=\"[^\"]*\")*)\s*/?>", text):
                        name = re.search(r'\bname="([^"]+)"', attrs)
                        if not name or name.group(1).startswith("android:"):
                            continue
                        t = re.search(r'\btype="([^"]+)"', attrs).group(1) if tag == "item" and "type=" in attrs \
                            else VALUE_TAGS.get(tag)
                        if t:
                            found[(t, name.group(1).replace(".", "_"))] = name.group(1)
                else:
                    name = f.split(".")[0]
                    found[(kind, name)] = name
                    if kind in ("layout", "menu", "navigation"):
                        for i in re.findall(r'"@\+id/([\w.]+)"', open(path, encoding="utf-8", errors="replace").read()):
                            found[("id", i)] = i
    return found


def given_ids():
    ids = {}
    for package, path in GIVEN_R.items():
        kind = None
        for line in open(os.path.join(ROOT, path), encoding="utf-8"):
            m = re.match(r"\s*public static final class (\w+)", line)
            if m:
                kind = m.group(1)
            m = re.match(r"\s*public static int (\w+) = (-?\w+);", line)
            if m and kind != "styleable":
                ids.setdefault((kind, m.group(1)), int(m.group(2), 0))
    return ids


def build_id(value):
    return (value & 0xFF00FFFF) | (typeids.build_type((value >> 16) & 0xFF) << 16)


def given_types():
    return {kind: (value >> 16) & 0xFF for (kind, _), value in given_ids().items()}


def write_public(libs):
    values = os.path.join(GEN_RES, "values")
    shutil.rmtree(GEN_RES, ignore_errors=True)
    os.makedirs(values)
    found = defined_resources([APP_RES] + [os.path.join(out, "res") for _, out, _ in libs])
    public, ids = [], []
    for (kind, field), value in sorted(given_ids().items(), key=lambda e: e[1]):
        if kind == "id":
            ids.append('    <item type="id" name="%s"/>' % field)
            public.append('    <public type="id" name="%s" id="0x%08x"/>' % (field, build_id(value)))
        elif (kind, field) in found:
            public.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, found[(kind, field)], build_id(value)))
    for name, lines in (("ids.xml", ids), ("public.xml", public)):
        with open(os.path.join(values, name), "w") as f:
            f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s\n</resources>\n" % "\n".join(lines))


def run_aapt(libs):
    full = os.path.join(TARGET, "r-full")
    shutil.rmtree(full, ignore_errors=True)
    os.makedirs(full)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id", "-M", MANIFEST,
           "-S", GEN_RES, "-S", APP_RES]
    for _, out, _ in libs:
        if os.path.isdir(os.path.join(out, "res")):
            cmd += ["-S", os.path.join(out, "res")]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    cmd += ["-I", FRAMEWORK, "-J", full, "-F", os.path.join(TARGET, "resources.ap_")]
    p = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in (p.stdout + p.stderr).splitlines() if l.strip() and "nothing matches overlay" not in l]
    if p.returncode != 0:
        sys.exit("aapt failed:\n" + "\n".join(errors))
    renumber = typeids.renumber_apk(os.path.join(TARGET, "resources.ap_"), given_types())
    full_r = os.path.join(full, *APP_PACKAGE.split("."), "R.java")
    text = open(full_r, encoding="utf-8").read()
    text = re.sub(r"0x7f[0-9a-f]{6}", lambda m: "0x%08x" % renumber.ref(int(m.group(0), 16)), text)
    open(full_r, "w", encoding="utf-8").write(text)
    return full_r


def write_library_r(libs, full_r):
    text = open(full_r, encoding="utf-8").read()
    values, marks = {}, [(m.start(), m.group(1)) for m in re.finditer(r"public static final class (\w+)", text)]
    for m in re.finditer(r"public static (?:final )?(int\[\]|int) (\w+)\s*=\s*([^;]*);", text):
        kind = [k for pos, k in marks if pos < m.start()][-1]
        values[(kind, m.group(2))] = (m.group(1), " ".join(m.group(3).split()) + ";")
    # android:lStar is left out of ColorStateListItem (see sanitize); core reads it under that name.
    if ("styleable", "ColorStateListItem_lStar") in values:
        values[("styleable", "ColorStateListItem_android_lStar")] = values[("styleable", "ColorStateListItem_lStar")]
    shutil.rmtree(R_OUT, ignore_errors=True)
    done = set(GIVEN_R)
    for name, out, package in libs:
        r_txt = os.path.join(out, "R.txt")
        if package in done or not os.path.exists(r_txt) or os.path.getsize(r_txt) == 0:
            continue
        done.add(package)
        classes = {}
        for line in open(r_txt):
            parts = line.split()
            if len(parts) >= 3 and (parts[1], parts[2]) in values:
                t, v = values[(parts[1], parts[2])]
                classes.setdefault(parts[1], []).append("        public static %s %s = %s" % (t, parts[2], v.strip()))
        path = os.path.join(R_OUT, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w") as f:
            f.write("package %s;\n\npublic final class R {\n" % package)
            for k, lines in sorted(classes.items()):
                f.write("    public static final class %s {\n%s\n    }\n" % (k, "\n".join(lines)))
            f.write("}\n")


def write_test_config():
    path = os.path.join(CLASSES, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "w") as f:
        f.write("android_merged_manifest=%s\n" % MANIFEST)
        f.write("android_merged_resources=%s\n" % APP_RES)
        f.write("android_merged_assets=%s\n" % ASSETS)
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


def main():
    os.makedirs(CLASSES, exist_ok=True)
    libs = unpack_aars()
    write_public(libs)
    write_library_r(libs, run_aapt(libs))
    write_test_config()


if __name__ == "__main__":
    main()
