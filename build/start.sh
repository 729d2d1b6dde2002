#!/usr/bin/env bash
# Starts the app in Robolectric with the server stand-ins: bash build/start.sh [Activity [key=value ...]]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile
mvn -q -B exec:exec -Dexec.classpathScope=test -Dexec.executable=java \
  -Dexec.args="-Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -Djava.library.path=target/native ${START_OPTS:-} -cp %classpath com.renrovio.space.start.Start $*"
