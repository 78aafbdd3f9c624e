#!/usr/bin/env bash
# Starts the replacement backend (stubs/server) on this machine, waits until it answers, runs the
# given command, and stops the backend again. Usage: bash stubs/with-backend.sh mvn -B test
set -uo pipefail
cd "$(dirname "$0")/.."
port=$(sed -n 's/^server\.port=//p' src/main/assets/backend.properties)
setsid bash stubs/server/run.sh > "${BACKEND_LOG:-/tmp/backend.log}" 2>&1 &
server=$!
trap 'kill -- -$server 2>/dev/null' EXIT
for _ in $(seq 180); do
  (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
  kill -0 $server 2>/dev/null || { cat "${BACKEND_LOG:-/tmp/backend.log}"; exit 1; }
  sleep 1
done
"$@"
