#!/bin/bash
# Build step (generate-sources): compiles the native stand-ins stubs/native/NAME.c into
# target/native/libNAME.so, which the tests find through -Djava.library.path.
set -e
cd "$(dirname "$0")/.."
jdk=${1:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p target/native
for c in stubs/native/*.c; do
  gcc -shared -fPIC -O1 -I"$jdk/include" -I"$jdk/include/linux" -o "target/native/lib$(basename "$c" .c).so" "$c"
done
