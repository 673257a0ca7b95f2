#!/usr/bin/env bash
# STAND-IN launcher: starts or stops the stand-in server (stubs/java/standin) that answers for every
# remote host the app names. Usage: standin.sh start|stop <target-dir>
#   start: makes <target-dir>/standin/{keystore.p12,truststore.p12,hosts} when missing or when the
#          host list changed (self-signed certificate whose SAN lists every host, trust store
#          password "standin", localhost mapped to 127.0.0.1 and every name to this build's own
#          loopback address, 127.0.0.N derived from <target-dir>, so that builds in several
#          directories can each run one), runs
#          standin.StandInServer from <target-dir>/classes in its own JVM and waits until both ports
#          answer. The server exits when the watched parent (STANDIN_PARENT, default this script's
#          parent, e.g. the Maven JVM) is gone.
#   stop:  kills the server started for <target-dir>.
# Env: STANDIN_ADDRESS (the loopback address), STANDIN_HTTPS_PORT (443), STANDIN_HTTP_PORT (80), STANDIN_CP (extra class path, default the
# Gson jar in the local Maven repository).
set -eu
cmd=${1:?usage: standin.sh start|stop <target-dir>}
target=$(cd "${2:?usage: standin.sh start|stop <target-dir>}" && pwd)
dir=$target/standin
address=${STANDIN_ADDRESS:-127.0.0.$(( $(printf '%s' "$target" | cksum | cut -d' ' -f1) % 250 + 2 ))}
https_port=${STANDIN_HTTPS_PORT:-443}
http_port=${STANDIN_HTTP_PORT:-80}
cp="$target/classes:${STANDIN_CP:-${M2_REPO:-$HOME/.m2/repository}/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar}"
stubs=$(cd "$(dirname "$0")" && pwd)

running() { [ -f "$dir/pid" ] && kill -0 "$(cat "$dir/pid")" 2>/dev/null; }

case $cmd in
start)
    mkdir -p "$dir"
    if running; then echo "stand-in already running (pid $(cat "$dir/pid"))"; exit 0; fi
    hosts=$(java -cp "$cp" standin.StandInServer --hosts)
    # A changed host list makes a new certificate and hosts file.
    expected=$(printf '127.0.0.1 localhost\n'; printf "$address %s\n" $hosts)
    [ "$(cat "$dir/hosts" 2>/dev/null)" = "$expected" ] || rm -f "$dir/hosts" "$dir/keystore.p12" "$dir/truststore.p12"
    if [ ! -f "$dir/keystore.p12" ] || [ ! -f "$dir/truststore.p12" ]; then
        rm -f "$dir/keystore.p12" "$dir/truststore.p12"
        san=$(printf 'dns:%s,' $hosts localhost)ip:$address
        keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
            -ext "SAN=$san" -keystore "$dir/keystore.p12" -storetype PKCS12 -storepass standin -keypass standin
        keytool -exportcert -alias standin -keystore "$dir/keystore.p12" -storepass standin -rfc -file "$dir/standin.cer"
        keytool -importcert -noprompt -alias standin -file "$dir/standin.cer" -keystore "$dir/truststore.p12" \
            -storetype PKCS12 -storepass standin
    fi
    echo "$expected" > "$dir/hosts"
    java -cp "$cp" standin.StandInServer "$stubs/data" "$dir/keystore.p12" "$address" "$https_port" "$http_port" \
        "${STANDIN_PARENT:-$PPID}" > "$dir/server.log" 2>&1 < /dev/null &
    echo $! > "$dir/pid"
    for _ in $(seq 1 100); do
        if grep -q '^stand-in serving' "$dir/server.log" && (exec 3<>"/dev/tcp/$address/$https_port") 2>/dev/null \
            && (exec 3<>"/dev/tcp/$address/$http_port") 2>/dev/null; then
            echo "stand-in running (pid $(cat "$dir/pid"), $address https $https_port, http $http_port)"; exit 0
        fi
        running || break
        sleep 0.2
    done
    echo "stand-in failed to start:" >&2; cat "$dir/server.log" >&2; exit 1
    ;;
stop)
    if running; then kill "$(cat "$dir/pid")"; fi
    rm -f "$dir/pid"
    ;;
*)
    echo "usage: standin.sh start|stop <target-dir>" >&2; exit 2
    ;;
esac
