#!/usr/bin/env bash
# Starts the server stand-ins on 127.0.0.1: bash build/server.sh [app server port, 8888] [face server port, 8082]
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt
cp="target/test-classes:target/classes:$(cat target/test-cp.txt)"
java -cp "$cp" stubserver.FaceServer "${2:-8082}" &
trap 'kill $!' EXIT
java -cp "$cp" stubserver.AppServer "${1:-8888}"
