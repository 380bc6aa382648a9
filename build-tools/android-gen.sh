#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun-plugin in generate-sources). Environment:
#   AAR_FILES      folder with main/*.aar and test/*.aar (put there by maven-dependency-plugin)
#   GEN            scratch folder (target/android): unpacked AARs, compat res, framework attr list
#   CLASSES        target/classes:      receives the main AARs' classes.jar and libs/*.jar contents
#   TEST_CLASSES   target/test-classes: receives the test AARs' classes.jar and libs/*.jar contents
#   FRAMEWORK_RES  framework-res.apk that aapt links against (-I); FRAMEWORK_API its API level
#   MANIFEST, RES, ASSETS  the app's AndroidManifest.xml, res/ and assets/ (assets may be absent)
#   R_DIR          where aapt writes R.java files
#   RES_APK        the resources apk Robolectric loads (android_resource_apk in test_config.properties)
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)

# 1. unpack every AAR into its own folder; unzip its classes into the class-path folder
#    (all of META-INF too: Kotlin needs META-INF/*.kotlin_module for top-level functions)
rm -rf "$GEN/aar" "$GEN/compat-res"
for scope in main test; do
  classes=$CLASSES; [ "$scope" = test ] && classes=$TEST_CLASSES
  mkdir -p "$GEN/aar/$scope" "$classes"
  for aar in "$AAR_FILES/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="$GEN/aar/$scope/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$classes"; fi
    done
  done
done

# 2. make the AARs' resources digestible for aapt v1 (see AarResFix.java)
aapt dump resources "$FRAMEWORK_RES" | grep -o 'android:attr/[A-Za-z0-9_]*' | sort -u > "$GEN/framework-attrs.txt"
java "$here/AarResFix.java" "${FRAMEWORK_API:-29}" "$GEN/framework-attrs.txt" "$GEN/compat-res" "$GEN/aar/main"/*/

# 3. aapt: R.java for the app package and for every AAR package that has resources, plus the resources apk
res_args=(-S "$RES")   # aapt v1: the first -S wins; later ones are overlays (--auto-add-overlay)
extra=()
for d in "$GEN/aar/main"/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then   # the AAR has resources, so its classes refer to <its package>.R
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ -n "$pkg" ]; then extra+=("$pkg"); fi
  fi
done
res_args+=(-S "$GEN/compat-res")
asset_args=()
if [ -d "$ASSETS" ]; then asset_args=(-A "$ASSETS"); fi
# the app's own R packages (APP_R_PACKAGES, colon-separated) come first
extras=$(IFS=:; echo "${APP_R_PACKAGES:+$APP_R_PACKAGES:}${extra[*]}")

rm -rf "$R_DIR"; mkdir -p "$R_DIR" "$(dirname "$RES_APK")"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  --extra-packages "$extras" \
  -J "$R_DIR" \
  -F "$RES_APK"
