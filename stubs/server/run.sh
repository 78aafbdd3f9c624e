#!/usr/bin/env bash
# Starts the replacement backend (Server.java) in the foreground, from any folder:  bash stubs/server/run.sh
# Port and shared key come from src/main/assets/backend.properties; stop it with Ctrl-C or by killing its process.
set -euo pipefail
cd "$(dirname "$0")/../.."
gson=~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar
[ -f "$gson" ] || mvn -q -B dependency:get -Dartifact=com.google.code.gson:gson:2.10.1
out="${TMPDIR:-/tmp}/renter-backend-build"
mkdir -p "$out"
javac -nowarn -encoding UTF-8 -d "$out" -cp "$gson" stubs/server/Server.java
exec java --add-opens jdk.httpserver/com.sun.net.httpserver=ALL-UNNAMED -cp "$out:$gson" Server
