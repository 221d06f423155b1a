#!/usr/bin/env bash
# Builds the app and starts it under the host launcher, with the backend stand-in; commands on stdin.
# JAVA_OPTS passes JVM options, e.g. -Dbackend.seed=FILE.
set -euo pipefail
cd "$(dirname "$0")/../.."
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/test.cp -Dmdep.includeScope=test >&2 </dev/null
exec java ${JAVA_OPTS:-} -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:target/test-aar-classes:target/test-config:$(cat target/test.cp)" \
  com.syrino.stubs.host.Host "$@"
