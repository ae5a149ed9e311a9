#!/bin/bash
# Packages src/main/res and src/main/assets with Debian's aapt so that every resource keeps the id the
# first commit's R.java gives it, and writes Robolectric's test_config.properties.
# Usage: build/resources.sh [build folder]
set -e
BASE=$(cd "$(dirname "$0")/.." && pwd)
OUT=${1:-$BASE/target}
FW=/usr/share/android-framework-res/framework-res.apk
MAN=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
T=$OUT/aapt
rm -rf "$T"
mkdir -p "$T/r1" "$T/pub/values"

# pass 1: what res defines
aapt package -f -m -J "$T/r1" -M "$MAN" -S "$RES" -I "$FW"

# public.xml: each defined name that R.java lists gets R.java's value
python3 - "$T/r1" "$BASE/src/main/java/com/evberia/wopluspassport/R.java" "$T/pub/values/public.xml" "$BASE" <<'EOF'
import os, re, sys
gen, rjava, out, base = sys.argv[1:5]
def read(path, pattern):
	names, cls = {}, None
	for line in open(path, encoding="utf-8"):
		m = re.search(r"class (\w+)", line)
		if m:
			cls = m.group(1)
			continue
		m = re.search(pattern, line)
		if m and cls != "styleable":
			names[(cls, m.group(1))] = m.group(2)
	return names
defined = {}
for root, _, files in os.walk(gen):
	for f in files:
		if f == "R.java":
			defined = read(os.path.join(root, f), r"int (\w+)=(0x[0-9a-f]+);")
given = read(rjava, r"int (\w+) = (\d+);")
lines = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
for (cls, name), value in sorted(given.items()):
	if (cls, name) not in defined:
		continue
	if cls == "id":
		lines.append('\t<item type="id" name="%s"/>' % name)
	lines.append('\t<public type="%s" name="%s" id="0x%08x"/>' % (cls, name, int(value)))
lines.append("</resources>")
open(out, "w", encoding="utf-8").write("\n".join(lines) + "\n")
used = set()
for d in ("src/main/java", "stubs/android"):
	for root, _, files in os.walk(os.path.join(base, d)):
		for f in files:
			if f.endswith(".java") and f != "R.java":
				text = open(os.path.join(root, f), encoding="utf-8", errors="replace").read()
				used.update(re.findall(r"\bR\.(\w+)\.(\w+)", text))
missing = sorted("%s.%s" % u for u in used if u[0] != "styleable" and u not in defined)
listing = os.path.join(os.path.dirname(os.path.dirname(os.path.dirname(out))), "missing.txt")
open(listing, "w").write("\n".join(missing) + "\n")
print("resources: %d R names used in the Java code have no resource yet (%s)" % (len(missing), listing))
EOF

# pass 2: package with the pinned ids
ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -M "$MAN" -S "$T/pub" -S "$RES" --auto-add-overlay -I "$FW" "${ASSETS[@]}" -F "$OUT/resources.ap_"

# androidx.test:monitor is an AAR: its classes.jar goes on surefire's class path
if [ -f "$OUT/aar/monitor.aar" ]; then
	unzip -o -q -j "$OUT/aar/monitor.aar" classes.jar -d "$OUT/aar"
	mv -f "$OUT/aar/classes.jar" "$OUT/aar/monitor-classes.jar"
fi

CONF=$OUT/robolectric-config/com/android/tools
mkdir -p "$CONF"
cat > "$CONF/test_config.properties" <<EOF
android_merged_manifest=$MAN
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$BASE/src/main/assets
android_custom_package=com.evberia.wopluspassport
EOF
