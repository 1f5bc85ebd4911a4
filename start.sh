#!/usr/bin/env bash
# Starts the server stand-in (stubs/standin) on this machine, then runs the launcher GameActivity in
# Robolectric against it and prints what its first screen holds. The port: ORCHARD_PORT (8080).
set -euo pipefail
cd "$(dirname "$0")"
PORT=${ORCHARD_PORT:-8080}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -Dorchard.port=$PORT -cp "target/classes:$(cat target/classpath.txt)" standin.OrchardServer &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
mvn -B -q surefire:test -Dtest=StartGame -Dorchard.server=http://127.0.0.1:$PORT/
