#!/bin/sh
# Builds the plain native stand-ins of this folder (stubs/native/<lib>.c) into OUTDIR/lib<lib>.so,
# each against the JDK's JNI headers: sh stubs/native/build.sh OUTDIR
set -e
out="${1:?usage: build.sh OUTDIR}"
here="$(cd "$(dirname "$0")" && pwd)"
if [ -z "$JAVA_HOME" ]; then
  JAVA_HOME="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
fi
mkdir -p "$out"
for src in "$here"/*.c; do
  name="$(basename "$src" .c)"
  gcc -shared -fPIC -O2 -Wall -Wno-unused-parameter -Wno-unused-function \
      -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" -I"$here" \
      -o "$out/lib$name.so" "$src" -lm
done
