#!/usr/bin/env bash
# Starts the backend stand-in from stubs/ on a free port of this machine, then the app under
# Robolectric against it from the manifest's launcher activity; prints the screens it reaches.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile
java -cp target/test-classes backend.BackendServer 0 stubs/backend/config.properties > target/backend.log 2>&1 &
backend=$!
trap 'kill $backend' EXIT
until grep -q listening target/backend.log; do sleep 0.2; done
url=$(sed -n 's/.*listening on \(http[^ ]*\).*/\1/p' target/backend.log)
echo "backend stand-in: $url"
java -Dbackend.url="$url" -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" org.junit.runner.JUnitCore host.StartApp
