#!/bin/bash
# Makes the local server's TLS key (self-signed, for every host in stubs/server/hosts) and a trust
# store holding its certificate, for the JVM that runs the app (javax.net.ssl.trustStore).
set -euo pipefail
OUT=${1:-target/localserver}
HOSTS=$(dirname "$0")/hosts
mkdir -p "$OUT"
[ -f "$OUT/trust.p12" ] && [ "$OUT/trust.p12" -nt "$HOSTS" ] && exit 0
rm -f "$OUT/server.p12" "$OUT/trust.p12" "$OUT/server.cer"
SAN=$(grep -v '^#' "$HOSTS" | tr ' ' '\n' | grep -v '^127\.' | grep . | sed 's/^/dns:/' | paste -sd, -)
keytool -genkeypair -alias localserver -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localserver \
  -ext "SAN=$SAN" -keystore "$OUT/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias localserver -keystore "$OUT/server.p12" -storepass changeit -file "$OUT/server.cer"
keytool -importcert -noprompt -alias localserver -file "$OUT/server.cer" -keystore "$OUT/trust.p12" \
  -storetype PKCS12 -storepass changeit
