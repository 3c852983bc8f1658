#!/usr/bin/env bash
# Builds the mod and the stand-ins when needed, then starts the stand-in game with the mod. The game directory (and so
# config/) is the current folder unless --gameDir <dir> is given. Commands are read from standard input.
set -euo pipefail
root="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
if [ ! -f "$root/target/classpath.txt" ] || [ -n "$(find "$root/pom.xml" "$root/src/main" "$root/stubs" -newer "$root/target/classpath.txt" -print -quit)" ]; then
  mvn -q -f "$root/pom.xml" package -DskipTests >&2
fi
exec java -cp "$root/target/classes:$root/stubs/resources:$(cat "$root/target/classpath.txt")" \
  net.fabricmc.loader.impl.Launch --gameDir "$PWD" "$@"
