#!/bin/sh
# Builds the native stand-ins into OUTDIR as lib<name>.so (put OUTDIR on java.library.path).
set -e
OUT=${1:?usage: build.sh OUTDIR}
SRC=$(cd "$(dirname "$0")" && pwd)
JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$OUT"
cc() { gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -o "$OUT/lib$1.so" "$SRC/$2"; }
cc native-lib native-lib.c
cc FacePUSDKJni facepusdk.c
for name in cryptopp_shared c++_shared crypto opencv_world ssl FacePUSDK FaceSDKJni FaceCrypt FaceEngine \
        FaceLicense FaceSeeker FaceUtils; do
    cc "$name" empty.c
done
