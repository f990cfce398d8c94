#!/usr/bin/env bash
# Starts/stops the HTTPS stand-in for the app's upload server, image host and push endpoint
# (stubs/server/StubServer.java). Everything it makes lives under target/stub-server/:
#   keystore.p12      server key + self-signed cert (SAN: all host names below)
#   truststore.jks    that cert, for the app/test JVM: -Djavax.net.ssl.trustStore=...
#   hosts             the host names -> 127.0.0.1, for the app/test JVM: -Djdk.net.hosts.file=...
#   data/             stored uploads (data/files/), pushes.jsonl, uploads.jsonl
#   server.pid, server.log
# Usage: stubs/server/run.sh start|stop      (port: STUB_PORT, default 443)
set -euo pipefail
cd "$(dirname "$0")/../.."

DIR=target/stub-server
PORT="${STUB_PORT:-443}"
PASS=changeit
NAMES="uploads.example files.example media.example photos.example fcm.googleapis.com geo-lookup.example localhost"

running() { [ -f "$DIR/server.pid" ] && kill -0 "$(cat "$DIR/server.pid")" 2>/dev/null; }

start() {
    mkdir -p "$DIR/data"
    if running; then echo "stub server already running (pid $(cat "$DIR/server.pid"))"; return 0; fi
    if [ ! -f "$DIR/keystore.p12" ]; then
        rm -f "$DIR/truststore.jks" "$DIR/server.crt"
        keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 \
            -dname "CN=uploads.example" \
            -ext "SAN=$(printf 'dns:%s,' $NAMES)ip:127.0.0.1" \
            -storetype PKCS12 -keystore "$DIR/keystore.p12" -storepass "$PASS" -keypass "$PASS"
    fi
    if [ ! -f "$DIR/truststore.jks" ]; then
        keytool -exportcert -rfc -alias stub -keystore "$DIR/keystore.p12" -storepass "$PASS" -file "$DIR/server.crt"
        keytool -importcert -noprompt -alias stub -file "$DIR/server.crt" \
            -storetype JKS -keystore "$DIR/truststore.jks" -storepass "$PASS"
    fi
    [ -f "$DIR/hosts" ] || echo "127.0.0.1 $NAMES" > "$DIR/hosts"

    nohup java stubs/server/StubServer.java "$PORT" "$DIR/keystore.p12" "$PASS" "$DIR/data" \
        > "$DIR/server.log" 2>&1 < /dev/null &
    echo $! > "$DIR/server.pid"
    for _ in $(seq 1 60); do
        if ! running; then echo "stub server died:"; cat "$DIR/server.log"; rm -f "$DIR/server.pid"; return 1; fi
        if grep -q "StubServer listening" "$DIR/server.log" && (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; then
            echo "stub server up on 127.0.0.1:$PORT (pid $(cat "$DIR/server.pid")), data in $DIR/data"
            return 0
        fi
        sleep 0.5
    done
    echo "stub server not accepting connections after 30s; see $DIR/server.log"
    stop
    return 1
}

stop() {
    if running; then
        local pid; pid="$(cat "$DIR/server.pid")"
        kill "$pid"
        for _ in $(seq 1 20); do kill -0 "$pid" 2>/dev/null || break; sleep 0.5; done
        kill -0 "$pid" 2>/dev/null && kill -9 "$pid"
        echo "stub server stopped (pid $pid)"
    else
        echo "stub server not running"
    fi
    rm -f "$DIR/server.pid"
}

case "${1:-}" in
    start) start ;;
    stop) stop ;;
    *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
