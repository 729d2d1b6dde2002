#!/usr/bin/env bash
# Does Unity's part for the plug-ins in Robolectric and prints what they send back: bash build/unity-example.sh
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
mvn -q -B exec:exec -Dexec.classpathScope=test -Dexec.executable=java \
  -Dexec.args="-Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Djava.library.path=target/native -cp %classpath com.renrovio.space.start.UnityExample"
