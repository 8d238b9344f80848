#!/bin/bash
# Compiles ButterKnife's generated X$$ViewInjector sources after the app's classes. Maven reads '$$' in the
# compiler's <excludes> as '$', so these are kept out of maven-compiler-plugin and built here, each one only
# when its host class X was built; an injector that still fails is named and left out.
set -uo pipefail
base="$1"; target="$2"; cp="$3"
cd "$base/src/main/java"
list=()
while IFS= read -r -d '' f; do
  f="${f#./}"; host="${f%\$\$ViewInjector.java}"
  [ -e "$target/classes/$host.class" ] && list+=("$f")
done < <(find . -name '*$$ViewInjector.java' -print0)
while [ ${#list[@]} -gt 0 ]; do
  out=$(javac -nowarn -proc:none --release 17 -encoding UTF-8 -Xmaxerrs 100000 -implicit:none \
        -cp "$target/classes:$cp" -sourcepath "$target/empty-sourcepath" -d "$target/classes" "${list[@]}" 2>&1) && break
  mapfile -t bad < <(printf '%s\n' "$out" | sed -n 's/^\(.*ViewInjector\.java\):[0-9]*: error.*/\1/p' | sort -u)
  if [ ${#bad[@]} -eq 0 ]; then printf '%s\n' "$out"; exit 1; fi
  for b in "${bad[@]}"; do echo "view injector left out: $b"; done
  keep=(); for f in "${list[@]}"; do printf '%s\n' "${bad[@]}" | grep -qxF "$f" || keep+=("$f"); done
  list=("${keep[@]}")
done
