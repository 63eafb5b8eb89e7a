#!/usr/bin/env bash
# Starts the app: the API server replacement (stubs/server) with its sample data, or the data file
# given, then MainActivity under Robolectric through launcher/StartApp.java, which prints what the
# screen shows and writes a PNG of it. Usage: ./start.sh [data.json]   (PORT=8089 by default)
set -euo pipefail
cd "$(dirname "$0")"
data=$(realpath "${1:-stubs/server/sample-data.json}")
port=${PORT:-8089}
mvn -B -q -DskipTests test-compile dependency:build-classpath \
  -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test
java -cp "target/test-classes:$(cat target/test.classpath)" stubserver.ApiServer "$data" "$port" &
server=$!
trap 'kill $server' EXIT
mvn -B -q -Pstart test -Dapi.url="http://127.0.0.1:$port/api/"
