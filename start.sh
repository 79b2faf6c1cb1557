#!/usr/bin/env bash
# Builds the mod and starts the stand-in game on a game folder (run/ by default), one action a line from standard input.
set -e
cd "$(dirname "$0")"
mvn -q process-classes < /dev/null >&2
exec java -javaagent:target/collection_book-1.0-agent.jar -cp "target/classes:$(cat target/classpath.txt)" standin.Main "${1:-run}"
