# The resource step (run from the repository root by Maven): unpacks the AARs (their classes go to target/classes),
# compiles their res and src/main/res with aapt2, links one resource package per program
# (target/zti.ap_ from src/main/zti/AndroidManifest.xml, target/zt.ap_ from src/main/zt/AndroidManifest.xml)
# and writes the R classes to target/generated-sources/r.
set -euo pipefail
T=target; FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/flat $T/generated-sources/r $T/r-zti $T/r-zt
mkdir -p $T/aar $T/flat $T/generated-sources/r $T/r-zti $T/r-zt $T/classes
links=(); assets=(); [ -d src/main/assets ] && assets+=(-A src/main/assets)
# the app's R packages besides the manifest's; com.talverio.zti.biz, com.talverio.zti.core and com.galtaza.choosefile
# hold committed R classes (ids kept by src/main/res/values/public.xml) and are not generated
pkgs=(com.zt com.talverio.android.zti map.android.com.lib com.smart.android.widget com.smart.android.dialog
      com.smart.android.imagepickerlib com.melmerix.android.ui com.galterel.upgrade com.bigkoo.pickerview)
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n; unzip -qo "$f" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then aapt2 compile --dir "$d/res" -o $T/flat/$n.zip; links+=(-R $T/flat/$n.zip); fi
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
for p in zti zt; do
  aapt2 link -I $FW --manifest src/main/$p/AndroidManifest.xml --auto-add-overlay "${links[@]}" -R $T/flat/app.zip "${assets[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" --java $T/r-$p --output-text-symbols $T/r-$p/R.txt -o $T/$p.ap_
done
# one resource table for both programs: the ids must agree
cmp -s $T/r-zti/R.txt $T/r-zt/R.txt || { echo "aapt.sh: the two programs' resource ids differ" >&2; exit 1; }
cp -r $T/r-zti/. $T/generated-sources/r/; rm -f $T/generated-sources/r/R.txt
