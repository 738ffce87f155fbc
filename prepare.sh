# Run by Maven with java.home: puts the AARs' classes on the class path, links the resources with
# Debian's aapt (R classes and target/resources.ap_) and builds the native stand-in from stubs/.
set -e
mkdir -p target/r && cd target
for a in aar/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d classes; done
  package=$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  packages=$packages:$package
  # support-compat's resources clash with androidx.core's, which hold the same names.
  [[ -d $d/res && $package != android.support.compat ]] && res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res -A ../src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F resources.ap_ \
  --extra-packages dictionary.core.app:com.dictionary.codebhak$packages
gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" ../stubs/imageViewLibrary.c -o libimageViewLibrary.so
