#!/usr/bin/env python3
"""Prepares a build: stages the sources that are built, unpacks the AARs and runs aapt.

1. Copies src/main/java and each stubs/*/java into target/staged-sources, leaving out what the
   README's "Kept out of the build" section lists (the one list of exclusions).
2. Puts each AAR's classes.jar on the class path (target/classes for the main AARs,
   target/test-classes for the test-only ones) and collects its res/ and package.
3. Builds each stubs/<name>/native folder of C sources with gcc into target/native/lib<name>.so
   (the stand-ins for native libraries; the tests' java.library.path points there).
4. Runs Debian's aapt over the manifest, src/main/res, the AARs' res/ and src/main/assets: R for
   the app and each AAR package, and the resource package that Robolectric reads.
"""
import fnmatch, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
STAGED = os.path.join(TARGET, "staged-sources")
GEN_R = os.path.join(TARGET, "generated-sources", "r")
FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk"
# Packages whose R the code imports besides the app's own (youcamsdk.R, resources.R).
R_ALIASES = ["youcamsdk", "resources"]


def kept_out():
    """The paths and patterns listed in the README's "Kept out of the build" section."""
    entries, inside = [], False
    with open(os.path.join(ROOT, "README.md"), encoding="utf-8") as f:
        for line in f:
            if line.startswith("## "):
                inside = line.strip() == "## Kept out of the build"
                continue
            m = re.match(r"\s*- `([^`]+)`", line)
            if inside and m:
                entries.append(m.group(1))
    return entries


def excluded(rel, entries):
    for e in entries:
        if e.endswith("/") and rel.startswith(e):
            return True
        if rel == e or ("*" in e or "[" in e) and fnmatch.fnmatch(rel, e):
            return True
    return False


def stage_sources():
    entries = kept_out()
    shutil.rmtree(STAGED, ignore_errors=True)
    roots = [("src/main/java", os.path.join(ROOT, "src/main/java"))]
    stubs = os.path.join(ROOT, "stubs")
    if os.path.isdir(stubs):
        for name in sorted(os.listdir(stubs)):
            java = os.path.join(stubs, name, "java")
            if os.path.isdir(java):
                roots.append(("stubs/%s/java" % name, java))
    count = 0
    for prefix, top in roots:
        for d, _, files in os.walk(top):
            for fn in files:
                if not fn.endswith((".java", ".kt")):
                    continue
                src = os.path.join(d, fn)
                rel = prefix + "/" + os.path.relpath(src, top).replace(os.sep, "/")
                if excluded(rel, entries):
                    continue
                dst = os.path.join(STAGED, os.path.relpath(src, top))
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                shutil.copy2(src, dst)
                count += 1
    print("staged %d source files" % count)


def unpack_aars(kind, classes_dir):
    """Extracts each AAR's classes.jar into classes_dir; returns [(package, res dir)]."""
    folder = os.path.join(TARGET, "aars", kind)
    out = []
    if not os.path.isdir(folder):
        return out
    for fn in sorted(os.listdir(folder)):
        if not fn.endswith(".aar"):
            continue
        unpacked = os.path.join(TARGET, "aar-unpacked", fn[:-4])
        stamp = os.path.join(unpacked, ".done")
        if not os.path.exists(stamp):
            shutil.rmtree(unpacked, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(folder, fn)) as z:
                z.extractall(unpacked)
            open(stamp, "w").close()
        jar = os.path.join(unpacked, "classes.jar")
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for info in z.infolist():
                    if (info.filename.startswith("META-INF/") and not info.filename.startswith("META-INF/services")
                            and not info.filename.endswith(".kotlin_module")):
                        continue
                    z.extract(info, classes_dir)
        res = os.path.join(unpacked, "res")
        manifest = os.path.join(unpacked, "AndroidManifest.xml")
        if os.path.isdir(res) and os.listdir(res) and os.path.exists(manifest):
            with open(manifest, encoding="utf-8") as f:
                pkg = re.search(r'package="([^"]+)"', f.read()).group(1)
            out.append((pkg, res))
    return out


def run_aapt(libraries):
    manifest = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    shutil.rmtree(GEN_R, ignore_errors=True)
    os.makedirs(GEN_R, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-I", FRAMEWORK_RES, "-S", os.path.join(ROOT, "src/main/res")]
    for _, res in libraries:
        cmd += ["-S", res]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    packages = sorted({p for p, _ in libraries} | set(R_ALIASES))
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    cmd += ["-J", GEN_R, "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(cmd, check=True)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % manifest)
        f.write("android_resource_apk=%s\n" % os.path.join(TARGET, "resources.ap_"))
        f.write("android_custom_package=%s\n" % app_package(manifest))


def app_package(manifest):
    with open(manifest, encoding="utf-8") as f:
        return re.search(r'package="([^"]+)"', f.read()).group(1)


def build_native():
    """Compiles each stubs/<lib>/native/*.c into target/native/lib<lib>.so with the JDK's headers."""
    stubs = os.path.join(ROOT, "stubs")
    if not os.path.isdir(stubs):
        return
    java_home = os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))
    include = os.path.join(java_home, "include")
    out = os.path.join(TARGET, "native")
    os.makedirs(out, exist_ok=True)
    for name in sorted(os.listdir(stubs)):
        folder = os.path.join(stubs, name, "native")
        if not os.path.isdir(folder):
            continue
        sources = sorted(os.path.join(folder, f) for f in os.listdir(folder) if f.endswith(".c"))
        lib = os.path.join(out, "lib%s.so" % name)
        subprocess.run(["gcc", "-shared", "-fPIC", "-O2", "-o", lib, "-I", include,
                        "-I", os.path.join(include, "linux")] + sources + ["-lm"], check=True)


def main():
    stage_sources()
    build_native()
    libraries = unpack_aars("main", os.path.join(TARGET, "classes"))
    unpack_aars("test", os.path.join(TARGET, "test-classes"))
    run_aapt(libraries)


if __name__ == "__main__":
    sys.exit(main())
